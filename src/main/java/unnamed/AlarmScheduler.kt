/*
 * Schedules and cancels exact RTC_WAKEUP alarms through AlarmManager. Each one is keyed by a
 * PendingIntent whose data URI holds the alarm id and trigger time. schedule() refuses to act when
 * there is no positive trigger time or exact alarms are not allowed. cancel() only looks up an
 * existing PendingIntent and never creates one.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import expo.modules.importantalarm.ImportantAlarmReceiver

/** Exact system alarms that deliver FIRE to ImportantAlarmReceiver; one per alarm id and trigger time. */
object AlarmScheduler {
  fun schedule(context: Context, record: AlarmRecord): Boolean {
    // A trigger time of zero or less means there is nothing to schedule, so false is returned
    // without any system call.
    if (record.nextTriggerAtMs <= 0L || !canScheduleExact(context)) return false
    return try {
      // This fires at the exact wall-clock time, even in Doze.
      manager(context).setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP, record.nextTriggerAtMs,
        pendingIntent(context, record.id, record.nextTriggerAtMs, PendingIntent.FLAG_UPDATE_CURRENT)!!
      )
      true
    } catch (e: SecurityException) {
      false
    }
  }

  /**
   * The caller must pass the same id and trigger time that schedule used, because the lookup
   * matches on the data URI built from them.
   */
  fun cancel(context: Context, alarmId: String, triggerAtMs: Long) {
    // With FLAG_NO_CREATE the lookup returns null when nothing is scheduled, so cancelling an
    // unknown alarm does nothing.
    pendingIntent(context, alarmId, triggerAtMs, PendingIntent.FLAG_NO_CREATE)?.let {
      manager(context).cancel(it)
      // Cancelling the PendingIntent as well means later FLAG_NO_CREATE lookups for it return
      // null.
      it.cancel()
    }
  }

  /**
   * Before Android 12 (S), exact alarms need no special permission.
   */
  fun canScheduleExact(context: Context): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager(context).canScheduleExactAlarms()

  private fun manager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

  // The data uri holds id and time, so each occurrence gets its own PendingIntent.
  private fun pendingIntent(context: Context, alarmId: String, triggerAtMs: Long, flag: Int): PendingIntent? =
    PendingIntent.getBroadcast(
      context, 0,
      Intent(context, ImportantAlarmReceiver::class.java).setAction("expo.modules.importantalarm.action.FIRE")
        .setData(Uri.fromParts("importantalarm", "$alarmId/$triggerAtMs", null))
        .putExtra("alarmId", alarmId).putExtra("triggerAtMs", triggerAtMs),
      flag or PendingIntent.FLAG_IMMUTABLE
    )
}
