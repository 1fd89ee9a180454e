package app.bundle;

import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static helpers that write into a Bundle passed in by the caller; each call changes that Bundle
 * directly.
 */
public final class BundleBinderKt {
    /**
     * Inserts {@link IBinder} value into the mapping of the underlying {@link Bundle}, replacing
     * any existing value for the given key. The value may be {@code null}.
     *
     * @param key a {@link String}
     */
    public static final void putBinder(@NonNull final Bundle bundle, @NonNull final String key, @Nullable final IBinder value) {
        // A null value is stored under the key rather than removing the key.
        bundle.putBinder(key, value);
    }
}
