/*
 * Application subclass whose only addition is a public constant fixed at zero.
 */
package app.listeners;

import android.app.Application;

public final class MainApplication extends Application {
    /**
     * Always 0.
     */
    public static final int DEFAULT_VALUE = 0;
}
