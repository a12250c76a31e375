/*
 * Builds and posts the ringing notification for a fired alarm. The full-screen activity, the
 * content tap and the Stop and Snooze broadcasts all carry the alarm id and the fired time. One
 * positive int derived from the alarm id serves as both the notification id and the PendingIntent
 * request code, so a new firing of the same alarm replaces the earlier notification. The channel
 * is created on every post.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import expo.modules.importantalarm.ImportantAlarmActivity;
import expo.modules.importantalarm.ImportantAlarmReceiver;

public final class AlarmNotifications {
    private static final String CHANNEL_ID = "important-alarms";

    public static boolean areEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * Posts the ringing alarm: a full-screen alarm activity plus Stop and Snooze actions, all
     * carrying the alarm id and the fired time they act on.
     */
    public static void showFired(Context context, AlarmRecord rec, long firedAtMs) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not change its importance, so calling this
        // on every post is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Important alarms", NotificationManager.IMPORTANCE_HIGH));
        // Clearing the sign bit keeps the id non-negative. For example, a hashCode of -5 becomes
        // 2,147,483,643. Different alarm ids can still share an id.
        int id = rec.id.hashCode() & 0x7fffffff;
        Intent open = new Intent(context, ImportantAlarmActivity.class).putExtra("alarmId", rec.id)
                .putExtra("triggerAtMs", firedAtMs).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // so the screen always receives the latest firedAtMs.
        PendingIntent screen = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // getIdentifier returns 0 when no such drawable exists, and the check below then falls
        // back to the application icon.
        int icon = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(rec.title).setContentText(rec.body)
                .setCategory(Notification.CATEGORY_ALARM).setOngoing(true)
                .setContentIntent(screen).setFullScreenIntent(screen, true)
                .addAction(action(context, rec, firedAtMs, id, "STOP", rec.labels.stop))
                .addAction(action(context, rec, firedAtMs, id, "SNOOZE", rec.labels.snooze));
        // Posting again with the same id replaces this alarm's previous notification.
        manager.notify(id, builder.build());
    }

    private static Notification.Action action(Context context, AlarmRecord rec, long firedAtMs, int id, String name, String label) {
        Intent intent = new Intent(context, ImportantAlarmReceiver.class).setAction("expo.modules.importantalarm.action." + name)
                .putExtra("alarmId", rec.id).putExtra("triggerAtMs", firedAtMs);
        // Stop and Snooze share one request code but use different intent actions, so they stay
        // two separate PendingIntents.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Action.Builder builder = new Notification.Action.Builder(null, label, pending);
        // This is called only on Android 12 (S) and later, where an action can carry an
        // authentication setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NotificationActionHelper.disableAuthenticationRequired(builder);
        }
        return builder.build();
    }
}
