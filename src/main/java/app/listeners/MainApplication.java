package app.listeners;

import android.app.Application;

public final class MainApplication extends Application {
    /**
     * Always 0; it is set once in the static initializer.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
