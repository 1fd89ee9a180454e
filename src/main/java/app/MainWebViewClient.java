/*
 * Ties the WebView's page callbacks to the activity's widgets. A page start shows the progress
 * bar. A page finish hides it, stops the pull-to-refresh spinner and records the finished URL as
 * the share target. A certificate error opens a dialog whose two buttons hand the same handler to
 * listener objects, which settle the load.
 */
package app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listeners.SslCancelListener;
import app.listeners.SslProceedListener;

import com.torlarex.dharani.MainActivity;
import com.torlarex.dharani.R;

/**
 * Shows the progress bar while a page loads, keeps the finished page's URL for sharing, and asks
 * the user what to do about a certificate error.
 */
public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.getProgressBar().setVisibility(View.GONE);
        activity.getSwipeRefresh().setRefreshing(false);
        // The share action sends whatever URL last finished here, so a link followed inside the
        // page changes what gets shared.
        activity.setShareUrl(url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.ssl_error);
        builder.setPositiveButton(R.string.proceed, new SslProceedListener(handler));
        builder.setNegativeButton(R.string.cancel, new SslCancelListener(handler));
        builder.show();
    }
}
