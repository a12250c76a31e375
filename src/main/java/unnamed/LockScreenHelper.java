/*
 * Static helpers that set an activity to show above the lock screen and to turn the screen on when
 * it appears.
 */
package unnamed;

import android.app.Activity;

public final class LockScreenHelper {
    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
