/*
 * Computes the bounds Rect of an activity's window.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

public interface WindowBoundsCalculator {
    Rect computeWindowBounds(Activity activity);
}
