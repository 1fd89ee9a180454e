/*
 * Robolectric tests of the WebView screen that a dashboard tile opens. The screen loads the "mURL"
 * page only when Wi-Fi or mobile data is connected, and otherwise shows a retry panel. It drives
 * the progress bar and pull-to-refresh from page callbacks, ties the banner to the activity
 * lifecycle and requests only the storage permissions not yet held. It shares the last finished
 * URL, and it moves through history from the menu and the back key, with an exit dialog. It asks
 * before going past a certificate error. The static start and network helpers are reused by the
 * file-handling tests.
 */
package com.torlarex.dharani;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every started activity receives this URL, and assertOnline compares the WebView's last load
     * against it.
     */
    static final String HOME = "https://dharani.telangana.gov.in/LandDetMessage";
    private ActivityController<MainActivity> controller;

    /**
     * This sets the network info per type in the shadow connectivity manager, so each transport
     * can be switched on or off by itself. The settings carry over to later open() calls within
     * the same test.
     */
    static void network(int type, boolean connected) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Starts MainActivity as a dashboard tile does, with the page under "mURL". */
    static ActivityController<MainActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mURL", HOME);
        // setup() runs create, start and resume, so the page load and the permission request have
        // already happened when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private MainActivity open() {
        // The controller is kept so tests can drive later lifecycle steps such as pause and
        // destroy.
        controller = start();
        return controller.get();
    }

    private static ShadowWebView web(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.myWebView));
    }

    private static void assertOnline(MainActivity activity) {
        assertEquals(HOME, web(activity).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myWebView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());
    }

    @Test
    public void pageLoadsByWifiOrMobileDataAndOfflinePanelRetries() {
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_MOBILE, false);
        // Either transport alone is enough: first with Wi-Fi only, then with mobile data only,
        // each new activity loads HOME.
        assertOnline(open());
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertOnline(open());

        network(ConnectivityManager.TYPE_MOBILE, false);
        MainActivity activity = open();
        // With both transports off, nothing is loaded and the WebView is hidden while the
        // no-connection text shows.
        assertNull(web(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.myWebView).getVisibility());
        assertTrue(activity.findViewById(R.id.txtNoConnection).isShown());
        activity.findViewById(R.id.btnNoConnection).performClick();
        // The retry button checks the connection again and loads nothing while still offline.
        assertNull("still offline", web(activity).getLastLoadedUrl());
        network(ConnectivityManager.TYPE_WIFI, true);
        activity.findViewById(R.id.btnNoConnection).performClick();
        // Once Wi-Fi returns, the same button loads HOME and brings the WebView back.
        assertOnline(activity);
    }

    @Test
    public void progressBarAndPullToRefreshFollowTheLoad() throws Exception {
        MainActivity activity = open();
        WebView webView = activity.findViewById(R.id.myWebView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        View progress = activity.findViewById(R.id.progressbar);
        // The client callbacks are called by hand, because the shadow WebView performs no real
        // page load.
        client.onPageStarted(webView, HOME, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The spinner is switched on first, so the finish callback can be seen turning it off.
        swipe.setRefreshing(true);
        client.onPageFinished(webView, HOME);
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(swipe.isRefreshing());

        // SwipeRefreshLayout has no getter for its refresh listener, so the registered one is read
        // from its private field through reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, false);
        // With both transports off, this shows that the reload is still issued once and that the
        // spinner ends without any finish callback.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse("stops offline too", swipe.isRefreshing());
    }

    @Test
    public void bannerFollowsTheActivityLifecycle() {
        MainActivity activity = open();
        AdView adView = activity.findViewById(R.id.adView);
        assertTrue(adView.getAdListener() instanceof MainAdListener);
        assertTrue(adView.isShown());
        assertNotNull(adView.getBackground());
        controller.pause();
        // Pausing keeps the banner visible; only stop and destroy hide it and clear the loaded ad.
        assertEquals(View.VISIBLE, adView.getVisibility());
        controller.stop().destroy();
        assertEquals(View.GONE, adView.getVisibility());
        assertNull("destroyed", adView.getBackground());
    }

    @Test
    public void onlyPermissionsNotHeldAreRequested() {
        // CAMERA is already granted, so the single request made at start lists just the two
        // storage permissions, under request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(open()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once all the permissions are held, no request is made at all.
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void shareSendsTheAppNameAndTheCurrentPage() {
        MainActivity activity = open();
        WebView webView = activity.findViewById(R.id.myWebView);
        // Finishing a different page moves the share target away from HOME, which proves the
        // current page is shared rather than the start URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://dharani.telangana.gov.in/Other");
        shadowOf(activity).clickMenuItem(R.id.Share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Shared From") && text.contains("Dharani"));
        // The text holds the app-name line, then a newline, then the URL, which must come last.
        assertTrue(text, text.endsWith("\nhttps://dharani.telangana.gov.in/Other"));
    }

    @Test
    public void menuMovesThroughHistoryAndAsksBeforeQuitting() {
        MainActivity activity = open();
        ShadowWebView web = web(activity);
        web.pushEntryToHistory("https://dharani.telangana.gov.in/A");
        web.pushEntryToHistory("https://dharani.telangana.gov.in/B");
        ((WebView) activity.findViewById(R.id.myWebView)).loadUrl("https://dharani.telangana.gov.in/B");
        // Back and forward are each counted once while the history allows it, and the previous
        // item does nothing when no page lies ahead.
        shadowOf(activity).clickMenuItem(R.id.back);
        assertEquals(1, web.getGoBackInvocations());
        shadowOf(activity).clickMenuItem(R.id.previous);
        assertEquals(1, web.getGoForwardInvocations());
        // Moving through history must not reload HOME, because that would drop the entries.
        assertEquals("no home load drops the history", "https://dharani.telangana.gov.in/B", web.getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(R.id.previous);
        assertEquals("no page ahead", 1, web.getGoForwardInvocations());
        ((WebView) activity.findViewById(R.id.myWebView)).loadUrl("https://dharani.telangana.gov.in/B");
        // The Home item loads the start URL that came with the intent.
        shadowOf(activity).clickMenuItem(R.id.Home);
        assertEquals(HOME, web.getLastLoadedUrl());

        // With no page behind, back opens an exit confirmation dialog instead of going back.
        web.setCanGoBack(false);
        shadowOf(activity).clickMenuItem(R.id.back);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's dismissal run before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse("Cancel stays", activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.back);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button finishes the activity.
        assertTrue("Exit finishes", activity.isFinishing());
    }

    @Test
    public void backKeyWalksHistoryThenLeaves() {
        MainActivity activity = open();
        web(activity).pushEntryToHistory("https://dharani.telangana.gov.in/A");
        web(activity).pushEntryToHistory("https://dharani.telangana.gov.in/B");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The key is consumed both times: the first press goes back in history, and the second,
        // with no history left, finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void certificateErrorAsksToProceedOrCancel() {
        MainActivity activity = open();
        WebView webView = activity.findViewById(R.id.myWebView);
        StringBuilder chosen = new StringBuilder();
        // The handler records each choice in order, so a single string shows which method each
        // button called.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                chosen.append("proceed ");
            }

            @Override
            public void cancel() {
                chosen.append("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, HOME);
        // The dialog is raised twice, once per button: the positive button must call proceed and
        // the negative one cancel.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("proceed cancel", chosen.toString());
    }
}
