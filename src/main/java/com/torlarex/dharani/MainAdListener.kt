package com.torlarex.dharani

import y2.c_2

/**
 * This listener adds nothing to the base ad listener.
 */
class MainAdListener : c_2()
