/*
 * Runs one of five alarm operations chosen by kind, each taking the current React context from the
 * module and each returning a value without one. Kinds 0 and 1 schedule real or test alarms from a
 * JSON payload string and turn any scheduling failure into an "invalid-payload" JSON report. That
 * report carries stored-alarm counts and the exact-alarm, full-screen and notification
 * capabilities. Kind 2 removes and returns one user's queued actions from shared preferences. Kind
 * 3 and every other kind open a system settings screen. Checked exceptions leave invoke unchanged
 * through rethrow.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlarmStatusFunction implements Function1 {
    /**
     * Fixed at construction; selects the branch invoke runs, with any value other than 0 to 3
     * taking the default branch.
     */
    public final int kind;
    public final AlarmModule module;

    public AlarmStatusFunction(AlarmModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Defaults for the failure report: fullScreenAvailable stays true where the platform
            // offers no check, while exactAvailable becomes true only under the condition tested
            // below.
            boolean fullScreenAvailable = true;
            boolean exactAvailable = false;
            switch (this.kind) {
                case 0: {
                    // Arguments arrive as an Object array whose first element is the payload
                    // string.
                    String payload = (String) ((Object[]) obj)[0];
                    ReactApplicationContext context = this.module.getAppContext().reactContextRef.get();
                    // Without a live context nothing is scheduled, and a fixed report with zero
                    // counts and every capability false is returned.
                    if (context == null) {
                        JSONObject unavailable = new JSONObject().put("version", 1).put("status", "unavailable").put("scheduledCount", 0).put("persistedCount", 0).put("ordinaryFallbackAlarmIds", new JSONArray()).put("exactAvailable", false).put("fullScreenAvailable", false).put("notificationAvailable", false);
                        return unavailable.toString();
                    }
                    try {
                        return KindTag.alarmScheduler.scheduleAlarms(context, payload).toString();
                    } catch (Exception e) {
                        // Any exception from the scheduler, such as one raised for a malformed
                        // payload, is turned into this report instead of propagating.
                        JSONObject invalid = new JSONObject().put("version", 1).put("status", "invalid-payload");
                        String message = e.getMessage();
                        // A null exception message is replaced so the "error" field always holds
                        // text.
                        if (message == null) {
                            message = "Invalid payload";
                        }
                        // persistedCount reflects alarms already in storage, so the caller can see
                        // what survives even though this call scheduled nothing.
                        JSONObject withCounts = invalid.put("error", message).put("scheduledCount", 0).put("persistedCount", AlarmStorage.load(context).size()).put("ordinaryFallbackAlarmIds", new JSONArray());
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Below Android 12 (API S) exact alarms need no grant, so the flag is
                        // true; from API S onward AlarmManager decides.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                            exactAvailable = true;
                        }
                        JSONObject withExact = withCounts.put("exactAvailable", exactAvailable);
                        // The full-screen intent check exists only from API 34; on older versions
                        // the default of true is kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            fullScreenAvailable = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).canUseFullScreenIntent();
                        }
                        return withExact.put("fullScreenAvailable", fullScreenAvailable).put("notificationAvailable", AlarmNotifications.areEnabled(context)).toString();
                    }
                }
                // Mirrors kind 0 for test alarms, except that its reports carry no
                // ordinaryFallbackAlarmIds and the fallback error text differs.
                case 1: {
                    String payload = (String) ((Object[]) obj)[0];
                    ReactApplicationContext context = this.module.getAppContext().reactContextRef.get();
                    if (context == null) {
                        JSONObject unavailable = new JSONObject().put("version", 1).put("status", "unavailable").put("scheduledCount", 0).put("persistedCount", 0).put("exactAvailable", false).put("fullScreenAvailable", false).put("notificationAvailable", false);
                        return unavailable.toString();
                    }
                    try {
                        return KindTag.alarmScheduler.scheduleTestAlarms(context, payload).toString();
                    } catch (Exception e) {
                        JSONObject invalid = new JSONObject().put("version", 1).put("status", "invalid-payload");
                        String message = e.getMessage();
                        if (message == null) {
                            message = "Invalid test payload";
                        }
                        JSONObject withCounts = invalid.put("error", message).put("scheduledCount", 0).put("persistedCount", AlarmStorage.load(context).size());
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                            exactAvailable = true;
                        }
                        JSONObject withExact = withCounts.put("exactAvailable", exactAvailable);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            fullScreenAvailable = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).canUseFullScreenIntent();
                        }
                        return withExact.put("fullScreenAvailable", fullScreenAvailable).put("notificationAvailable", AlarmNotifications.areEnabled(context)).toString();
                    }
                }
                case 2: {
                    String userId = (String) ((Object[]) obj)[0];
                    // A blank user id is rejected before any storage is read.
                    if (StringUtils.isBlank(userId)) {
                        AlarmErrors.illegalArgument("userId is required");
                        return null;
                    }
                    Context context = this.module.getAppContext().reactContextRef.get();
                    if (context == null) {
                        // Without a context there is no storage to read, so an empty JSON array is
                        // returned.
                        return "[]";
                    }
                    // Holding ACTION_QUEUE keeps this read-filter-write of the queue from
                    // interleaving with other code that locks the same object.
                    synchronized (SecureStoreHelper.ACTION_QUEUE) {
                        if (StringUtils.isBlank(userId)) {
                            throw new IllegalArgumentException("userId is required");
                        }
                        SharedPreferences sharedPreferences = context.getSharedPreferences("important_alarm_actions_v1", Context.MODE_PRIVATE);
                        JSONArray queuedActions = SecureStoreHelper.readQueuedActions(sharedPreferences);
                        // A missing queue yields the same empty array as a queue with no match.
                        if (queuedActions == null) {
                            return "[]";
                        }
                        JSONArray matching = new JSONArray();
                        JSONArray remaining = new JSONArray();
                        // Splits the queue by owner: for entries A(u1), B(u2), C(u1) and userId
                        // u1, the result is [A,C] and the stored queue becomes [B].
                        for (int index = 0; index < queuedActions.length(); index++) {
                            JSONObject entry = queuedActions.getJSONObject(index);
                            // Each entry needs a "userId" string, or getString throws a
                            // JSONException that reaches the outer catch.
                            if (Objects.equals(entry.getString("userId"), userId)) {
                                matching.put(entry);
                            } else {
                                remaining.put(entry);
                            }
                        }
                        // With no match the stored queue is left untouched.
                        if (matching.length() == 0) {
                            return "[]";
                        }
                        String readable = matching.toString();
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // An empty remainder removes the key rather than storing an empty array.
                        if (remaining.length() == 0) {
                            edit.remove("actions");
                        } else {
                            edit.putString("actions", remaining.toString());
                        }
                        // commit writes synchronously, so the removal is stored before the lock is
                        // released and the entries are returned.
                        edit.commit();
                        return readable;
                    }
                }
                case 3: {
                    AlarmModule alarmModule = this.module;
                    ReactApplicationContext context = alarmModule.getAppContext().reactContextRef.get();
                    if (context == null) {
                        return Boolean.FALSE;
                    }
                    // Returns false without a context; otherwise reports whether the exact-alarm
                    // settings screen was opened, passing API S as the level.
                    return Boolean.valueOf(AlarmModule.openSettings(alarmModule, context, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Build.VERSION_CODES.S));
                }
                default: {
                    AlarmModule alarmModule = this.module;
                    ReactApplicationContext context = alarmModule.getAppContext().reactContextRef.get();
                    if (context == null) {
                        return Boolean.FALSE;
                    }
                    // Same as kind 3 for the full-screen intent settings screen, passing API 34 as
                    // the level.
                    return Boolean.valueOf(AlarmModule.openSettings(alarmModule, context, "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Build.VERSION_CODES.UPSIDE_DOWN_CAKE));
                }
            }
        } catch (Throwable th) {
            // rethrow throws th itself, checked exceptions included, so the throw statement here
            // only satisfies the compiler.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
