/*
 * Dialog button handler with no action of its own; an AlertDialog button still closes the dialog
 * by itself.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No action needed.
    }
}
