/*
 * Routes one bridge call to a next-dose notification operation chosen by kind, with the call's
 * arguments as an Object array. Kind 0 stores a new dose state and refreshes the notification, 1
 * cancels alarms and the notification, 2 clears actions, 3 refreshes and reports the current state
 * as a map, and any other kind returns and erases a pending action saved in shared preferences.
 * Each branch first fetches the React context from the module and bails out when it is gone. Kind
 * 0 and the default branch lock on the NextDoseNotifier singleton, so storing state and consuming
 * an action never interleave.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Calendar;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class NextDoseBridge implements Function1 {
    /**
     * Selects the branch in invoke; fixed at construction.
     */
    public final int kind;
    public final NextDoseModule module;

    public NextDoseBridge(final NextDoseModule module, final int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0: {
                // Arguments arrive by position: userId at 0 through medId at 7, with the due and
                // expiry times at 5 and 6 as JS numbers.
                final Object[] array = (Object[]) o;
                array.getClass();
                final String medId = (String) array[7];
                final double expiresAt = ((Number) array[6]).doubleValue();
                final double dueAt = ((Number) array[5]).doubleValue();
                final String snoozeLabel = (String) array[4];
                final String takeLabel = (String) array[3];
                final String name = (String) array[2];
                final String memberId = (String) array[1];
                final String userId = (String) array[0];
                // A null context means the React application context has been released; the call
                // then reports "unavailable" without touching stored state.
                final ReactApplicationContext context = module.getAppContext().reactContextRef.get();
                if (context == null) {
                    return "unavailable";
                }
                final NextDoseNotifier notifier = NextDoseNotifier.getInstance();
                // Millisecond times come in as doubles and are truncated toward zero, e.g. 1700.9
                // becomes 1700.
                final long dueAtMs = (long) dueAt;
                final long expiresAtMs = (long) expiresAt;
                String status;
                // Holding the notifier lock across load, save and update keeps a concurrent call
                // from saving between this call's snooze check and its own save.
                synchronized (notifier) {
                    // Null checks: a null string argument throws NullPointerException here, before
                    // any state changes.
                    userId.getClass();
                    memberId.getClass();
                    name.getClass();
                    takeLabel.getClass();
                    snoozeLabel.getClass();
                    medId.getClass();
                    final long now = System.currentTimeMillis();
                    final NextDoseStore store = NextDoseStore.INSTANCE;
                    final NextDoseState previous = store.load(context);
                    // When the stored state belongs to another user, actions are cleared before
                    // the new state is written.
                    if (previous != null && !previous.userId.equals(userId)) {
                        notifier.clearActions(context);
                    }
                    // Reloaded instead of reusing previous, so the snooze check sees the store as
                    // clearActions left it.
                    final NextDoseState current = store.load(context);
                    boolean keepSnooze = false;
                    // A snooze carries over only for the same user, member, medication and due
                    // time; any change starts a fresh, unsnoozed state.
                    if (current != null && current.snoozed && current.userId.equals(userId)
                            && current.memberId.equals(memberId) && current.medId.equals(medId)
                            && current.dueAtMs == dueAtMs) {
                        final long currentExpiresAtMs = current.expiresAtMs;
                        // Example in local time: a stored expiry at 21:59 gives hour 21 and keeps
                        // the snooze; one at 22:00 or 06:59 is dropped, as is any expiry at or
                        // before now.
                        if (currentExpiresAtMs > now) {
                            final Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(currentExpiresAtMs);
                            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            // An active snooze is kept only while it ends between 7:00 and 22:00.
                            keepSnooze = hour < 22 && hour >= 7;
                        }
                    }
                    final NextDoseState next;
                    if (keepSnooze) {
                        // The kept state is derived from the stored one via copy$default, passing
                        // this call's name and labels.
                        next = NextDoseState.copy$default(current, 0L, name, takeLabel, snoozeLabel, 287);
                    } else {
                        // Fresh state takes all values from the call and clears the snooze flag.
                        next = new NextDoseState(userId, memberId, medId, dueAtMs, expiresAtMs, name, takeLabel, snoozeLabel, false);
                    }
                    // Saving precedes updateNotification, whose returned status becomes the call's
                    // result.
                    store.save(context, next);
                    status = notifier.updateNotification(context, now);
                }
                return status;
            }
            case 1: {
                ((Object[]) o).getClass();
                final ReactApplicationContext context = module.getAppContext().reactContextRef.get();
                if (context == null) {
                    return "unavailable";
                }
                // Cancels and reports the fixed status "hidden"; the argument array is only
                // null-checked.
                NextDoseNotifier.getInstance().cancelAlarmsAndNotification(context, "hidden");
                return "hidden";
            }
            case 2: {
                ((Object[]) o).getClass();
                final ReactApplicationContext context = module.getAppContext().reactContextRef.get();
                if (context == null) {
                    return "unavailable";
                }
                // Clears actions only, reporting a status distinct from kind 1.
                NextDoseNotifier.getInstance().clearActions(context);
                return "hidden-account-change";
            }
            case 3: {
                ((Object[]) o).getClass();
                final ReactApplicationContext context = module.getAppContext().reactContextRef.get();
                if (context == null) {
                    // Without a context the map is filled with placeholders: status "unavailable",
                    // empty strings, 0.0 and false.
                    final Pair[] array2 = new Pair[10];
                    array2[0] = new Pair("status", "unavailable");
                    array2[1] = new Pair("userId", "");
                    array2[2] = new Pair("memberId", "");
                    array2[3] = new Pair("", "");
                    array2[4] = new Pair("name", "");
                    final Double n = 0.0;
                    array2[5] = new Pair("", n);
                    array2[6] = new Pair("", n);
                    final Boolean n2 = false;
                    array2[7] = new Pair("snoozed", n2);
                    array2[8] = new Pair("notificationsEnabled", n2);
                    array2[9] = new Pair("channelEnabled", n2);
                    return PropUtilsKt.mapOf(array2);
                }
                // The notification is refreshed first, and the state is loaded after that refresh.
                final String status = NextDoseNotifier.getInstance().updateNotification(context, System.currentTimeMillis());
                final NextDoseState state = NextDoseStore.INSTANCE.load(context);
                final NotificationChannel channel = NextDoseNotifier.getNotificationManager(context).getNotificationChannel("next-dose");
                final Pair[] array3 = new Pair[10];
                array3[0] = new Pair("status", status);
                String userId;
                // Each state field falls back to an empty string, 0.0 or false when no state is
                // stored.
                if (state != null) {
                    userId = state.userId;
                } else {
                    userId = "";
                }
                array3[1] = new Pair("userId", userId);
                String memberId;
                if (state != null) {
                    memberId = state.memberId;
                } else {
                    memberId = "";
                }
                array3[2] = new Pair("memberId", memberId);
                String medId;
                if (state != null) {
                    medId = state.medId;
                } else {
                    medId = "";
                }
                array3[3] = new Pair("", medId);
                String name;
                if (state != null) {
                    name = state.name;
                } else {
                    name = "";
                }
                array3[4] = new Pair("name", name);
                Double dueAtMs;
                if (state != null) {
                    // Times are widened to double for the map, e.g. a due time of 1700 ms becomes
                    // 1700.0.
                    dueAtMs = (double) state.dueAtMs;
                } else {
                    dueAtMs = 0.0;
                }
                array3[5] = new Pair("", dueAtMs);
                Double expiresAtMs;
                if (state != null) {
                    expiresAtMs = (double) state.expiresAtMs;
                } else {
                    expiresAtMs = 0.0;
                }
                array3[6] = new Pair("", expiresAtMs);
                Boolean snoozed;
                if (state != null) {
                    snoozed = state.snoozed;
                } else {
                    snoozed = false;
                }
                array3[7] = new Pair("snoozed", snoozed);
                // App-level notification permission, read through NotificationCanceler's manager.
                final Boolean notificationsEnabled = new NotificationCanceler(context).notificationManager.areNotificationsEnabled();
                array3[8] = new Pair("notificationsEnabled", notificationsEnabled);
                boolean channelEnabled = true;
                // A missing next-dose channel counts as enabled; only a channel set to
                // IMPORTANCE_NONE reports false.
                if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    channelEnabled = false;
                }
                array3[9] = new Pair("channelEnabled", channelEnabled);
                return PropUtilsKt.mapOf(array3);
            }
            default: {
                ((Object[]) o).getClass();
                final Context context = module.getAppContext().reactContextRef.get();
                // Stays null when the context is gone or no action is stored, so the caller gets
                // null in both cases.
                Map map = null;
                if (context != null) {
                    // Same lock as kind 0, so reading and clearing the action forms one step
                    // relative to state updates.
                    synchronized (NextDoseNotifier.getInstance()) {
                        final SharedPreferences prefs = context.getSharedPreferences("next_dose_actions", Context.MODE_PRIVATE);
                        // The action key decides whether anything is pending; the other keys are
                        // read only when it exists.
                        final String action = prefs.getString("action", null);
                        if (action != null) {
                            final Pair[] array4 = new Pair[7];
                            array4[0] = new Pair("action", action);
                            final String userId = prefs.getString("userId", "");
                            // Null lookups become empty strings.
                            array4[1] = new Pair("userId", userId == null ? "" : userId);
                            final String memberId = prefs.getString("memberId", "");
                            array4[2] = new Pair("memberId", memberId == null ? "" : memberId);
                            final String tag = prefs.getString("", "");
                            array4[3] = new Pair("", tag == null ? "" : tag);
                            final String name = prefs.getString("name", "");
                            array4[4] = new Pair("name", name == null ? "" : name);
                            final Double value = (double) prefs.getLong("", 0L);
                            // Stored longs are widened to double, with 0 when the key is absent.
                            final Double snoozeUntilMs = (double) prefs.getLong("snoozeUntilMs", 0L);
                            array4[5] = new Pair("", value);
                            array4[6] = new Pair("snoozeUntilMs", snoozeUntilMs);
                            map = PropUtilsKt.mapOf(array4);
                            // A pending action is reported once, then forgotten.
                            prefs.edit().clear().commit();
                        }
                    }
                }
                return map;
            }
        }
    }
}
