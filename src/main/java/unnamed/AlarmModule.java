/*
 * Exposes the "ImportantAlarm" module's five JS-callable functions as an ordered map. openSettings
 * is a shared helper for opening this app's page in a system settings screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class AlarmModule extends AppModule {
    private static final String[] FUNCTIONS = {"scheduleAlarms", "scheduleTestAlarm", "consumeActions", "openExactAlarmSettings", "openFullScreenSettings"};

    @Override
    public String name() {
        return "ImportantAlarm";
    }

    @Override
    public Map<String, Function1<Object, Object>> functions() {
        Map<String, Function1<Object, Object>> functions = new LinkedHashMap<>();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            // The index passed to each AlarmStatusFunction is that name's position in FUNCTIONS,
            // so reordering the array changes which index goes with which name.
            functions.put(FUNCTIONS[i], new AlarmStatusFunction(this, i));
        }
        return functions;
    }

    // Opens this app's page of a system settings screen that exists from minSdk on.
    public static boolean openSettings(AlarmModule module, Context context, String action, int minSdk) {
        // On older platforms the screen does not exist, so false is returned without trying to
        // open it.
        if (Build.VERSION.SDK_INT < minSdk) {
            return false;
        }
        try {
            // The "package:" URI points the settings screen at this app. NEW_TASK is required when
            // starting an activity from a context that is not an activity.
            context.startActivity(new Intent(action, Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            // A device with no activity for the action reports false instead of crashing.
            return false;
        }
    }
}
