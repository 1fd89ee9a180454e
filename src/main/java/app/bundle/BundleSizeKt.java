/*
 * Static helpers that store an android.util.Size or SizeF in a Bundle under the given key. Each
 * one hands off to the Bundle's own put method, which replaces any earlier value for that key.
 */
package app.bundle;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BundleSizeKt {
    public static final void putSize(@NonNull final Bundle bundle, @NonNull final String key, @Nullable final Size value) {
        bundle.putSize(key, value);
    }

    public static final void putSizeF(@NonNull final Bundle bundle, @NonNull final String key, @Nullable final SizeF value) {
        bundle.putSizeF(key, value);
    }
}
