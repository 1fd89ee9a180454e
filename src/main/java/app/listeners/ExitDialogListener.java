/*
 * Dialog button handler that finishes the held MainActivity whenever it is clicked, whichever
 * dialog or button triggered it.
 */
package app.listeners;

import android.content.DialogInterface;

import com.torlarex.dharani.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
