/*
 * Wraps WindowInsets in a nested Impl. insetsOfType passes a type mask straight to
 * WindowInsets.getInsets, which needs API level 30.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsSnapshot {
    public final Impl impl;

    public InsetsSnapshot(WindowInsets windowInsets) {
        this.impl = new Impl(windowInsets);
    }

    public static final class Impl {
        private final WindowInsets windowInsets;

        Impl(WindowInsets windowInsets) {
            this.windowInsets = windowInsets;
        }

        public Insets insetsOfType(int mask) {
            return windowInsets.getInsets(mask);
        }
    }
}
