/*
 * Handles the snooze broadcast while holding the shared NextDoseNotifier as a lock. It loads the
 * stored dose and records the snooze only when the intent matches that dose. The notification is
 * refreshed in every case except when no dose is stored; in that case the alarms and notification
 * are cancelled instead. The order is load, then check, then write, then refresh.
 */
package expo.modules.nextdose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NextDoseNotifier;
import unnamed.NextDoseState;
import unnamed.NextDoseStore;

// The notification's Snooze button: records the snooze and keeps the dose shown for ten more minutes.
public final class NextDoseActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast whose "action" extra is not "snooze" is ignored, and so is one with no
        // such extra.
        if (!"snooze".equals(intent.getStringExtra("action"))) {
            return;
        }
        NextDoseNotifier notifier = NextDoseNotifier.getInstance();
        // Loading, saving and refreshing run under the notifier's monitor, so they are never
        // interleaved with other code that locks the same instance.
        synchronized (notifier) {
            long now = System.currentTimeMillis();
            NextDoseState dose = NextDoseStore.INSTANCE.load(context);
            if (dose == null) {
                // With no stored dose there is nothing to snooze, so everything is cancelled and
                // no refresh follows.
                notifier.cancelAlarmsAndNotification(context, "hidden");
                return;
            }
            // An intent for an older dose changes nothing; the notification is just refreshed.
            if (NextDoseNotifier.matchesDose(dose, intent)) {
                // Ten minutes from now: a snooze at 1,000,000 ms lasts until 1,600,000 ms.
                long until = now + 600000L;
                // commit() writes synchronously, so the recorded action is on disk before the
                // state is saved and the notification is refreshed.
                context.getSharedPreferences("next_dose_actions", Context.MODE_PRIVATE).edit().putString("action", "snooze")
                        .putString("userId", dose.userId).putString("memberId", dose.memberId)
                        .putString("medId", dose.medId).putString("name", dose.name)
                        .putLong("dueAtMs", dose.dueAtMs).putLong("snoozeUntilMs", until).commit();
                // Only the snooze end and the final flag change; every other field is copied from
                // the loaded dose.
                NextDoseStore.INSTANCE.save(context, new NextDoseState(dose.userId, dose.memberId, dose.medId,
                        dose.dueAtMs, until, dose.name, dose.takeLabel, dose.snoozeLabel, true));
            }
            // Runs for matching and stale intents alike, so an old notification is redrawn from
            // the current state.
            notifier.updateNotification(context, now);
        }
    }
}
