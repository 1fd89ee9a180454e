/*
 * Shows a web page in a WebView with a banner ad, an offline panel and an options menu for sharing
 * and moving through history. The page address comes from the launching intent's "mURL" extra.
 * onCreate finds the views, asks for any missing camera and storage permissions, configures the
 * WebView and then calls loadWithConnectionCheck, which shows either the WebView or the offline
 * layout depending on Wi-Fi and mobile data state. Page file uploads go through
 * MainWebChromeClient.onShowFileChooser, which stores the page's callback in filePathCallback and
 * starts a chooser with request code 1; onActivityResult answers that callback and clears it. The
 * same chrome client places full-screen custom views over the window in landscape and restores the
 * saved system UI flags when they are hidden.
 */
package com.torlarex.dharani

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import refresh.SwipeRefreshListener

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import app.listeners.MainInitListener
import app.listeners.DownloadStartListener
import app.listeners.ExitDialogListener
import app.listeners.DismissDialogListener
import app.listeners.RouteClickListener
import app.MainWebViewClient

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeUrl: String
    private var adView: AdView? = null
    /**
     * Only read here, by the Share menu item, where it is appended after a newline; string
     * concatenation turns a null value into the text "null".
     */
    var shareUrl: String? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var progressBar: ProgressBar? = null
    /**
     * After the chooser opens, this holds "file:" plus the temp file's absolute path, used when
     * the camera result comes back without an intent.
     */
    private var photoPath: String? = null // create a file path for storing the image when camera button is clicked
    /**
     * At most one page request is pending: onShowFileChooser sets it, and onActivityResult answers
     * it and sets it back to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    var webView: WebView? = null
    private var offlineLayout: RelativeLayout? = null
    private var retryButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main)

        MobileAds.initialize(this, MainInitListener())
        //Ads Implementation
        adView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        // The ad starts hidden; onResume runs after onCreate and makes it visible.
        adView?.visibility = View.GONE
        adView?.adListener = MainAdListener()

        val extras = intent.extras
        // The double-bang throws NullPointerException when the intent has no extras or no "mURL"
        // string, so every launch must supply it.
        homeUrl = extras?.getString("mURL")!!
        progressBar = findViewById(R.id.progressbar)
        swipeRefresh = findViewById(R.id.swipe)
        webView = findViewById(R.id.myWebView)
        retryButton = findViewById(R.id.btnNoConnection)
        offlineLayout = findViewById(R.id.relativeLayout)
        val noConnectionText = findViewById<TextView>(R.id.txtNoConnection)
        webView?.webChromeClient = MainWebChromeClient()
        val permissionCheckCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val permissionCheckWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionCheckReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        // Only permissions not yet granted are collected, so the system prompt appears only when
        // at least one is missing. Request code 1 here does not clash with the file chooser's code
        // 1, because permission results are delivered to onRequestPermissionsResult, not
        // onActivityResult.
        val missingPermissions = ArrayList<String>()

        if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA)
        }
        if (permissionCheckWriteStorage != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissionCheckReadStorage != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (missingPermissions.isNotEmpty()) {
            val permissions = missingPermissions.toTypedArray()
            ActivityCompat.requestPermissions(this, permissions, 1)
        }

        webView?.settings?.javaScriptEnabled = true // Enable Javascript API
        webView?.settings?.loadWithOverviewMode = true // Page loaded with overview mode
        webView?.settings?.useWideViewPort = true // Enable WIDE Viewport
        webView?.settings?.setDomStorageEnabled(true) // Using HTML5's DOM storage API
        webView?.webViewClient = MainWebViewClient(this)
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        // Passing true also removes cached disk files, and the history is cleared before the first
        // load, so back navigation starts empty.
        webView?.clearCache(true)
        webView?.clearHistory()
        webView?.settings?.javaScriptEnabled = true// Enable Javascript API
        webView?.isHorizontalScrollBarEnabled = true
        webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        webView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK //Cache Mode
        webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY //Scroll bar style inside of the overlay
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.builtInZoomControls = true
        webView?.settings?.displayZoomControls = false
        webView?.settings?.setDomStorageEnabled(true)
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        // Runs after all settings so they apply to the first load; the views it toggles must
        // already be found above.
        loadWithConnectionCheck()

        swipeRefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        swipeRefresh?.setOnRefreshListener(SwipeRefreshListener(this))
        webView?.setDownloadListener(DownloadStartListener(this))
        retryButton?.setOnClickListener(RouteClickListener(this, 1))
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (menu is MenuBuilder) {
            // Shows icons in the overflow menu; this is a restricted API, hence the SuppressLint
            // on the method.
            menu.setOptionalIconsVisible(true)
        }
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection

        when (item.itemId) {
            R.id.Share -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                // HTML is used so Html.fromHtml can strip the paragraph tags and leave plain text
                // for the share message.
                var shareNew = " <p>Shared From</p> " + resources.getString(R.string.app_name) + " "
                shareNew = shareNew.trimIndent();
                share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareNew).toString() + "\n" + shareUrl)
                // Share consumes the event by returning true; every other branch falls through to
                // the super call at the end.
                startActivity(Intent.createChooser(share, "Share.."))
                return true
            }

            R.id.Refresh -> {
                loadWithConnectionCheck()
                webView?.reload()
            }

            R.id.back -> {
                // Only the connection is checked here: loading the home page would drop the page
                // being left.
                loadWithConnectionCheck(false)

                // With no page to go back to, a confirmation dialog is shown; its positive button,
                // labelled with R.string.exit, is handled by ExitDialogListener, and its negative
                // button by DismissDialogListener.
                if (webView!!.canGoBack()) {
                    webView!!.goBack()
                }
                else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.app_name)
                    builder.setIcon(R.drawable.splash_icon)
                    builder.setMessage(getString(R.string.sure_quit))
                    val btnListener = ExitDialogListener(this)
                    builder.setPositiveButton(R.string.exit, btnListener)
                    builder.setNegativeButton(getString(R.string.cancel),DismissDialogListener())
                    builder.create().show()
                }
            }

            R.id.Home -> {
                loadWithConnectionCheck()
                loadWithConnectionCheck()
                // This load runs whatever the connectivity result was; the check above only
                // switches between the WebView and the offline panel.
                webView?.loadUrl(homeUrl)
            }

            R.id.previous -> {
                loadWithConnectionCheck(false)
                // Moves forward in history when possible; otherwise nothing changes.
                if (webView!!.canGoForward()) {
                    webView!!.goForward()
                }
            }
        }
        // Refresh, back, Home and previous all reach this line and return whatever the superclass
        // decides.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Stays null unless an OK result with request code 1 yields a URI.
        var results: Array<Uri?>? = null
        // Retrieve the result from the file chooser activity.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Nothing is pending, so there is no callback to answer.
            if (filePathCallback == null) {
                return
            }

            // A camera capture written through EXTRA_OUTPUT may return no intent, so the saved
            // photoPath is used instead. For example, "file:" plus an absolute path parses to a
            // file-scheme URI.
            if (intent == null) {
                if (photoPath != null) {
                    results = arrayOf(Uri.parse(photoPath))
                }
            }
            else {
                val dataString = intent.dataString

                if (dataString != null) {
                    // A picked document arrives as the intent's data URI string.
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        }
        // Every path from the file chooser reaches here, so a pending callback always receives a
        // value (none is pending after the activity was recreated); results stays null when the
        // result code is not OK, the request code is not 1, or no URI came back, and that null is
        // what tells the page the pick was cancelled.
        filePathCallback?.onReceiveValue(results)
        // Clearing it keeps the next onShowFileChooser from cancelling a callback that has already
        // been answered.
        filePathCallback = null
    }

    public override fun onDestroy() {
        // The ad is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        adView?.destroy()
        adView?.visibility = View.GONE
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down back presses are handled. They walk the WebView history first and fall
        // back to onBackPressed only at its start; returning true consumes the key.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (webView!!.canGoBack()) {
                        webView!!.goBack()
                    }
                    else {
                        onBackPressed()
                    }
                    return true
                }
            }
        }
        // Other keys and actions keep the default handling.
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        adView?.pause()
        adView?.visibility = View.VISIBLE
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        adView?.visibility = View.VISIBLE
        // The ad is made visible and resumed after super.onResume, which pairs with the pause in
        // onPause.
        adView?.resume()
    }

    /**
     * Same as loadWithConnectionCheck(true): checks connectivity and reloads the home URL when
     * online.
     */
    fun onButtonClick() = loadWithConnectionCheck()

    @JvmOverloads
    fun loadWithConnectionCheck(loadHome: Boolean = true) {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // getNetworkInfo can return null when the device has no network of that type; the "==
        // true" and "!= true" checks treat null as disconnected.
        val wifiStatus = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val dataStatus = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (wifiStatus?.isConnected == true) {
            if (loadHome) webView?.loadUrl(homeUrl)
            webView?.visibility = View.VISIBLE
        }
        else if (dataStatus?.isConnected != true) {
            webView?.visibility = View.GONE
            // Needs onCreate to have found the offline layout; otherwise the double-bang throws.
            offlineLayout!!.visibility = View.VISIBLE
            // Returning early skips the hide at the end, so the offline panel stays visible.
            return
        }
        else {
            if (loadHome) webView?.loadUrl(homeUrl)
            webView?.visibility = View.VISIBLE
        }
        // Reached only on the two connected paths.
        offlineLayout!!.visibility = View.GONE
    }

    /**
     * Inner class so it can reach the activity's filePathCallback, photoPath, window and
     * startActivityForResult.
     */
    private inner class MainWebChromeClient : WebChromeClient() {

        /**
         * Non-null exactly while a full-screen custom view is attached to the decor view.
         */
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null
        /**
         * Starts at INITIAL_FLAGS, which is zero, and is overwritten with the current flags on
         * each show, so a hide restores the flags that were in place before the show.
         */
        private var savedSystemUiVisibility: Int = INITIAL_FLAGS

        override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri?>?>, params: FileChooserParams): Boolean {

            if (filePathCallback != null) {
                // An earlier unanswered request is answered with null so the page sees it as
                // cancelled before the new one replaces it.
                filePathCallback!!.onReceiveValue(null)
            }
            filePathCallback = callback

            // Camera capture intent, offered next to the file picker
            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                val cameraIntent: Intent = takePictureIntent

                // Create the File where the photo should go
                val photoFile = try {
                    // Throws IOException when the file cannot be created; that case is logged and
                    // yields null.
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    Log.e("Webview", "Image file creation failed", ex)
                    null
                }

                // Continue only if the File was successfully created
                photoFile?.also {
                    cameraIntent.putExtra("PhotoPath", photoPath)
                    // Save a file: path for using again
                    photoPath = "file:" + it.absolutePath
                    // FileProvider.getUriForFile throws IllegalArgumentException unless this
                    // authority belongs to a FileProvider registered for the app and covering the
                    // file's directory.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@MainActivity, "$packageName.fileprovider", it))
                }
                if (photoFile == null) {
                    // Without a target file the camera intent is dropped, so only the content
                    // picker is offered.
                    takePictureIntent = null
                }
            }

            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "*/*"
            val intentArray: Array<Intent?> = if (takePictureIntent != null) {
                arrayOf(takePictureIntent)
            } else {
                // A zero-length array means the chooser lists no extra options.
                arrayOfNulls<Intent>(0)
            }

            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
            // Initial intents, here the camera capture, are listed next to the main content
            // picker.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

            //On select image call onActivityResult method of activity
            startActivityForResult(chooserIntent, 1)
            // Returning true tells the WebView that filePathCallback will be answered later.
            return true
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // A poster is supplied only while a custom view is showing; otherwise the WebView uses
            // its default.
            return if (customView == null) null
            else BitmapFactory.decodeResource(applicationContext.resources, R.drawable.video_poster)
        }

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(this.customView)
            this.customView = null
            window.decorView.systemUiVisibility = savedSystemUiVisibility
            // Portrait is forced on hide, whatever orientation was in use before the show.
            this@MainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Expects a callback stored by a prior onShowCustomView; when none is stored, the
            // double-bang throws.
            this.customViewCallback!!.onCustomViewHidden()
            this.customViewCallback = null
        }

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            if (customView != null) {
                // A second show while one is active hides the current view and ignores the new
                // one; the new callback is not stored.
                onHideCustomView()
                return
            }
            customView = view
            // Saved before the flags below overwrite it, so onHideCustomView can restore it.
            savedSystemUiVisibility = window.decorView.systemUiVisibility;
            this@MainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            customViewCallback = callback
            (window.decorView as FrameLayout).addView(this.customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // These system UI flags take over the screen while the custom view is shown.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    // Create an image file
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The name becomes "img_<yyyyMMdd_HHmmss>_", and createTempFile adds random digits and
        // ".jpg", so files created in the same second still get unique names.
        val imageFileName = "img_" + timeStamp + "_"
        // Files go to the shared public Pictures directory.
        val storageDir: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // A null directory makes createTempFile use the system temp directory; any failure to
        // create the file throws IOException to the caller.
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    companion object {
        /**
         * Zero means no system UI flags are set.
         */
        private const val INITIAL_FLAGS: Int = 0
    }
}
