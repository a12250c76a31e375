package unnamed;

import android.content.res.Resources;

// Conversions at the system display density, for callers without a view.
public final class DensityMath {
    public static float pixelsToDips(float pixels) {
        return pixels / Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dipsToPixels(float dips) {
        return dips * Resources.getSystem().getDisplayMetrics().density;
    }
}
