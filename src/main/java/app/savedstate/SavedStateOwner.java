package app.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * [SavedStateOwner] is a {@link LifecycleOwner} that exposes a {@link SavedStateRegistry}.
 */
public interface SavedStateOwner extends LifecycleOwner {
    /**
     * Returns the [SavedStateRegistry] of this owner.
     */
     SavedStateRegistry getSavedStateRegistry();
}
