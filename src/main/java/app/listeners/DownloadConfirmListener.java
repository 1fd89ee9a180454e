package app.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.torlarex.dharani.MainActivity;

/**
 * Yes button of the download dialog: hands the file to the system download manager.
 */
public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final String url;
    public final String userAgent;
    public final MainActivity activity;
    public final String fileName;

    public DownloadConfirmListener(String url, String userAgent, MainActivity activity, String fileName) {
        this.url = url;
        this.userAgent = userAgent;
        this.activity = activity;
        this.fileName = fileName;
    }

    /**
     * The file name is used twice: as the notification title and as the name inside the public
     * Downloads folder.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The page's user agent goes with the request, so the server answers as it did the page.
        request.addRequestHeader("User-Agent", userAgent);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download manager runs the transfer on its own, so the dialog can close at once.
        // Completion shows a notification.
        manager.enqueue(request);
    }
}
