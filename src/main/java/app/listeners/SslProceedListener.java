package app.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Holds the handler for a pending SSL error.
 */
public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The user chose to load the page despite the certificate error.
        handler.proceed();
    }
}
