package app.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.internal.SafeIterableMap;

/**
 * Manages saved state: restored state that is consumed by key, and the
 * {@link SavedStateProvider} instances registered under their keys.
 */
@SuppressLint("RestrictedApi")
public final class SavedStateRegistry {
    /**
     * Must be true before consumeRestoredStateForKey is called, or that call throws.
     */
    public boolean restored;
    /**
     * Holds entries that are removed as they are consumed; it is set to null once the last one is
     * taken.
     */
    public Bundle restoredState;
    /**
     * Each key holds at most one provider; registerSavedStateProvider rejects a second provider
     * for the same key.
     */
    public final SafeIterableMap<String, SavedStateProvider> providers = new SafeIterableMap<>();

    public boolean isAllowingSavingState;

    /**
     * Consumes state that was previously returned from {@link SavedStateProvider}, can
     * be `null` if there is no saved state associated with a given key.
     *
     * @see #registerSavedStateProvider
     *
     * @param key a key for saved state
     * @return a saved state previously associated with a {@link SavedStateProvider}
     * for a [key], or null
     * @throws IllegalStateException if the state hasn't been restored yet.
     */
    @Nullable
    public final Bundle consumeRestoredStateForKey(String key) {
        // Reading before restoration would wrongly report "no state", so this case fails loudly
        // instead.
        if (!restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey " +
                    "only after super.onCreate of corresponding component");
        }
        if (restoredState != null) {
            // Returns null when the key is missing or the value stored there is not a Bundle.
            Bundle result = restoredState.getBundle(key);
            // Each key can be consumed only once, so a second call with the same key returns null.
            restoredState.remove(key);
            // Example: with keys "a" and "b", consuming "a" then "b" empties the Bundle, and it is
            // dropped.
            if (restoredState.isEmpty()) {
                restoredState = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Registers a [SavedStateProvider] under the given [key].
     *
     * @param key The key where to store saved state
     * @param provider The SavedStateProvider that will provide values to save
     * @throws IllegalArgumentException if a provider is already registered for [key]
     */
    public final void registerSavedStateProvider(
            String key,
            @NonNull SavedStateProvider provider
    ) {
        /*
        Check to see if that key has been previously registered
         */
        SavedStateProvider previous = providers.putIfAbsent(key, provider);
        // putIfAbsent leaves the first provider in place, so the registry is unchanged when this
        // throws.
        if (previous != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is" +
                    " already registered");
        }
    }

    /**
     * Callback that receives a {@link SavedStateOwner}.
     */
    public interface OwnerCallback {
        /**
         * Receives the owner whose registry should be used.
         */
        void onOwner(SavedStateOwner owner);
    }

    /**
     * Interface marking a class that contributes values to be saved.
     */
    public interface SavedStateProvider {
        /**
         * Returns the {@link Bundle} of state to save.
         */
         Bundle saveState();
    }
}
