package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlarmStatusFunction implements Function1 {
    public final int kind;
    public final AlarmModule module;

    public AlarmStatusFunction(AlarmModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            boolean fullScreenAvailable = true;
            boolean exactAvailable = false;
            switch (this.kind) {
                case 0: {
                    String payload = (String) ((Object[]) obj)[0];
                    ReactApplicationContext context = this.module.getAppContext().b.f();
                    if (context == null) {
                        JSONObject unavailable = new JSONObject().put("version", 1).put("status", "unavailable").put("scheduledCount", 0).put("persistedCount", 0).put("ordinaryFallbackAlarmIds", new JSONArray()).put("exactAvailable", false).put("fullScreenAvailable", false).put("notificationAvailable", false);
                        return unavailable.toString();
                    }
                    try {
                        return KindTag.alarmScheduler.syncResult(context, payload).toString();
                    } catch (Exception e) {
                        JSONObject invalid = new JSONObject().put("version", 1).put("status", "invalid-payload");
                        String message = e.getMessage();
                        if (message == null) {
                            message = "Invalid payload";
                        }
                        JSONObject withCounts = invalid.put("error", message).put("scheduledCount", 0).put("persistedCount", AlarmStorage.load(context).size()).put("ordinaryFallbackAlarmIds", new JSONArray());
                        Object systemService = context.getSystemService("alarm");
                        AlarmManager alarmManager = (AlarmManager) systemService;
                        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
                            exactAvailable = true;
                        } else {
                            exactAvailable = false;
                        }
                        JSONObject withExact = withCounts.put("exactAvailable", exactAvailable);
                        if (Build.VERSION.SDK_INT >= 34) {
                            Object notificationService = context.getSystemService("notification");
                            fullScreenAvailable = ((NotificationManager) notificationService).canUseFullScreenIntent();
                        }
                        return withExact.put("fullScreenAvailable", fullScreenAvailable).put("notificationAvailable", AlarmNotifications.areEnabled(context)).toString();
                    }
                }
                case 1: {
                    String payload = (String) ((Object[]) obj)[0];
                    ReactApplicationContext context = this.module.getAppContext().b.f();
                    if (context == null) {
                        JSONObject unavailable = new JSONObject().put("version", 1).put("status", "unavailable").put("scheduledCount", 0).put("persistedCount", 0).put("exactAvailable", false).put("fullScreenAvailable", false).put("notificationAvailable", false);
                        return unavailable.toString();
                    }
                    try {
                        return KindTag.alarmScheduler.scheduleResult(context, payload).toString();
                    } catch (Exception e) {
                        JSONObject invalid = new JSONObject().put("version", 1).put("status", "invalid-payload");
                        String message = e.getMessage();
                        if (message == null) {
                            message = "Invalid test payload";
                        }
                        JSONObject withCounts = invalid.put("error", message).put("scheduledCount", 0).put("persistedCount", AlarmStorage.load(context).size());
                        Object systemService = context.getSystemService("alarm");
                        AlarmManager alarmManager = (AlarmManager) systemService;
                        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
                            exactAvailable = true;
                        }
                        JSONObject withExact = withCounts.put("exactAvailable", exactAvailable);
                        if (Build.VERSION.SDK_INT >= 34) {
                            Object notificationService = context.getSystemService("notification");
                            fullScreenAvailable = ((NotificationManager) notificationService).canUseFullScreenIntent();
                        }
                        return withExact.put("fullScreenAvailable", fullScreenAvailable).put("notificationAvailable", AlarmNotifications.areEnabled(context)).toString();
                    }
                }
                case 2: {
                    String userId = (String) ((Object[]) obj)[0];
                    if (StringUtils.isBlank(userId)) {
                        AlarmErrors.illegalArgument("userId is required");
                        return null;
                    }
                    Context context = this.module.getAppContext().b.f();
                    if (context == null) {
                        return "[]";
                    }
                    synchronized (SecureStoreHelper.KIND_4) {
                        if (StringUtils.isBlank(userId)) {
                            throw new IllegalArgumentException("userId is required");
                        }
                        SharedPreferences sharedPreferences = context.getSharedPreferences("important_alarm_actions_v1", 0);
                        JSONArray loadActions = SecureStoreHelper.readQueuedActions(sharedPreferences);
                        if (loadActions == null) {
                            return "[]";
                        }
                        JSONArray matching = new JSONArray();
                        JSONArray remaining = new JSONArray();
                        Iterator it = Ranges.until(0, loadActions.length()).iterator();
                        while (((IntStepIterator) it).hasNext) {
                            JSONObject entry = loadActions.getJSONObject(((IntStepIterator) it).nextInt());
                            if (EqualityUtils.areEqual(entry.getString("userId"), userId)) {
                                matching.put(entry);
                            } else {
                                remaining.put(entry);
                            }
                        }
                        if (matching.length() == 0) {
                            return "[]";
                        }
                        String readable = matching.toString();
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        if (remaining.length() == 0) {
                            edit.remove("actions");
                        } else {
                            edit.putString("actions", remaining.toString());
                        }
                        edit.commit();
                        return readable;
                    }
                }
                case 3: {
                    AlarmModule alarmModule = this.module;
                    ReactApplicationContext context = alarmModule.getAppContext().b.f();
                    if (context == null) {
                        return Boolean.FALSE;
                    }
                    return Boolean.valueOf(AlarmModule.openSettings(alarmModule, context, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM", 31));
                }
                default: {
                    AlarmModule alarmModule = this.module;
                    ReactApplicationContext context = alarmModule.getAppContext().b.f();
                    if (context == null) {
                        return Boolean.FALSE;
                    }
                    return Boolean.valueOf(AlarmModule.openSettings(alarmModule, context, "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", 34));
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
