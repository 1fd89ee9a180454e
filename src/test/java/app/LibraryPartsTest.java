/*
 * Robolectric tests for library helpers. They cover a saved-state registry, which hands out each
 * restored bundle once per key and rejects a second provider for a key. They also cover Bundle
 * extension functions, which store a Binder, Size or SizeF into the bundle passed in.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bundle.BundleBinderKt;
import app.bundle.BundleSizeKt;
import app.savedstate.SavedStateRegistry;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    @Test
    public void restoredStateIsHandedOnceAfterRestore() {
        SavedStateRegistry registry = new SavedStateRegistry();
        // Before any restore, asking for a key is an error rather than a null answer.
        assertThrows(IllegalStateException.class, () -> registry.consumeRestoredStateForKey("a"));
        Bundle a = new Bundle();
        Bundle b = new Bundle();
        registry.restoredState = new Bundle();
        registry.restoredState.putBundle("a", a);
        registry.restoredState.putBundle("b", b);
        // Setting both fields directly puts the registry in its restored state.
        registry.restored = true;

        assertSame(a, registry.consumeRestoredStateForKey("a"));
        assertNull("taken once", registry.consumeRestoredStateForKey("a"));
        assertSame(b, registry.consumeRestoredStateForKey("b"));
        // Taking the last remaining key empties the restored bundle, and the registry then drops
        // it to null. Later lookups still answer null instead of throwing, because restored stays
        // true.
        assertNull("dropped when empty", registry.restoredState);
        assertNull(registry.consumeRestoredStateForKey("b"));
    }

    @Test
    public void aSecondProviderForAKeyIsRejected() {
        SavedStateRegistry registry = new SavedStateRegistry();
        SavedStateRegistry.SavedStateProvider first = Bundle::new;
        registry.registerSavedStateProvider("key", first);
        assertThrows(IllegalArgumentException.class, () -> registry.registerSavedStateProvider("key", Bundle::new));
        // The rejected call leaves the first provider registered and adds no second entry.
        assertEquals(1, registry.providers.size());
        assertSame(first, registry.providers.iterator().next().getValue());
    }

    @Test
    public void bundleHelpersPutIntoTheCallersBundle() {
        Bundle bundle = new Bundle();
        Binder binder = new Binder();
        BundleBinderKt.putBinder(bundle, "binder", binder);
        BundleSizeKt.putSize(bundle, "size", new Size(3, 4));
        BundleSizeKt.putSizeF(bundle, "sizeF", new SizeF(1.5f, 2.5f));
        assertSame(binder, bundle.getBinder("binder"));
        assertEquals(new Size(3, 4), bundle.getSize("size"));
        assertEquals(new SizeF(1.5f, 2.5f), bundle.getSizeF("sizeF"));

        // Putting null keeps the key present with a null value, which differs from removing it.
        BundleSizeKt.putSize(bundle, "size", null);
        assertTrue("a null stays under its key", bundle.containsKey("size"));
        assertNull(bundle.getSize("size"));
    }
}
