/*
 * Robolectric tests of how the WebView screen handles files. The upload chooser offers a picker,
 * plus a capture intent when a camera app exists, and returns the result to the page's callback. A
 * download first asks for storage permission, then shows a confirm dialog, and only Yes enqueues a
 * request. Full-screen video is added over the decor view in landscape and removed on hide. Each
 * file-chooser answer is appended to answers, so its indices follow the callbacks in call order.
 */
package com.torlarex.dharani;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageFilesTest {
    /**
     * Holds every value the page's file callback receives, in order, null included.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    private static MainActivity open() {
        return MainActivityTest.start().get();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.myWebView);
    }

    private Intent chooseFile(MainActivity activity) {
        WebView webView = webView(activity);
        // answers::add stands as the page's value callback, so each answer is appended to the
        // list.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser is started for a result, and receiveResult later answers this same intent.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void uploadOffersPickerAndCameraAndHandsTheResultToThePage() {
        ActivityController<MainActivity> controller = MainActivityTest.start();
        MainActivity activity = controller.get();
        Intent chooser = chooseFile(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        for (Intent offered : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)) {
            // With no camera app registered, no offered extra intent can be resolved.
            assertNull("no camera app to offer", offered.resolveActivity(activity.getPackageManager()));
        }
        Uri picked = Uri.parse("content://files/report.pdf");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // A picked content URI comes back to the page as a one-element array.
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, the public folders sit in the external storage directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The pictures folder must exist for the capture file to be created in it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        chooser = chooseFile(activity);
        Intent capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The capture intent gets a content URI for its output, while the page receives a file:
        // URI for the same file, as the checks below show.
        assertEquals("no file: address leaves the app", "content", photo.getScheme());
        // A camera result carries no data, so the answer comes from the photo file prepared before
        // the capture.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        assertTrue(taken.exists());
        assertEquals("file:" + taken.getPath(), answers.get(1)[0].toString());

        chooser = chooseFile(activity);
        chooseFile(activity);
        // Opening a second chooser while one is pending answers the first callback with null, at
        // index 2. Cancelling the second chooser then gives null at index 3.
        assertNull("a second chooser answers the first with null", answers.get(2));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull("cancelled", answers.get(3));

        chooser = chooseFile(activity);
        // Recreating the activity loses the pending callback, so the late result reaches nothing
        // and answers keeps its four entries.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("a recreated activity has no page to answer", 4, answers.size());
    }

    @Test
    public void downloadAsksForStorageThenConfirmsAndEnqueues() {
        MainActivity activity = open();
        String url = "https://dharani.telangana.gov.in/files/pahani.pdf";
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart(url, "TestAgent", null, "application/pdf", 10);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, only the request is made and no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No is pressed first, then Yes, each on a fresh dialog, and both close it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(webView(activity)).getDownloadListener().onDownloadStart(url, "TestAgent", null, "application/pdf", 10);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The message ends with the file name, which here is pahani.pdf from the URL.
            assertTrue(shadowOf(dialog).getMessage().toString().endsWith(" pahani.pdf"));
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals("only Yes enqueues", 1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals("pahani.pdf", shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getRequestHeaders().contains(new Pair<>("User-Agent", "TestAgent")));
        // The request keeps the URL, uses the file name as its title, sends the page's user agent
        // and saves under the public Download folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/pahani.pdf"));
    }

    @Test
    public void fullScreenVideoCoversTheWindowInLandscapeUntilHidden() {
        MainActivity activity = open();
        WebChromeClient client = shadowOf(webView(activity)).getWebChromeClient();
        View decor = activity.getWindow().getDecorView();
        View video = new View(activity);
        boolean[] hidden = {false};
        // No poster is supplied until a custom view is shown.
        assertNull(client.getDefaultVideoPoster());

        // Showing the video attaches it to the decor view, locks landscape and sets the system UI
        // flags. Hiding undoes each step and calls the callback.
        client.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(decor, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(3846, decor.getSystemUiVisibility());
        assertNotNull(client.getDefaultVideoPoster());

        client.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(0, decor.getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(hidden[0]);
        // After hiding, the poster is gone again, so it exists only while the video is full
        // screen.
        assertNull(client.getDefaultVideoPoster());
    }
}
