/*
 * WebView download handler for MainActivity. On API 23 and later, if storage write permission is
 * missing, it only requests that permission and does not start this download. Otherwise it guesses
 * a file name and shows a yes/no dialog. The yes button hands the URL, user agent, activity and
 * name to DownloadConfirmListener.
 */
package app.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;

import com.torlarex.dharani.MainActivity;
import com.torlarex.dharani.R;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Below API 23 permissions are granted at install time, so the check is skipped and the
        // dialog shows at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            Log.v("Constraints", "Permission is revoked");
            // Request code 1 marks this request in the activity's permission result callback.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Log.v("Constraints", "Permission is granted");
            // ask the user to confirm the download
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.download_title);
            builder.setMessage(activity.getString(R.string.download_file) + " " + fileName);
            builder.setPositiveButton(activity.getString(R.string.yes), new DownloadConfirmListener(url, userAgent,
                    activity, fileName));
            builder.setNegativeButton("No", new CancelDialogListener());
            builder.show();
        }
    }
}
