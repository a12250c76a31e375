/*
 * Global listener array swapped atomically, null until one is set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeLoadHooks {
    public static final AtomicReference<NativeLoadListener[]> listeners = new AtomicReference<>();
}
