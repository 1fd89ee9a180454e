/*
 * Subclasses AdListener without overriding any of its callbacks.
 */
package com.torlarex.dharani

import com.google.android.gms.ads.AdListener

class MainAdListener : AdListener()
