package expo.modules.importantalarm

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import unnamed.AlarmRescheduler
import unnamed.AlarmScheduleMath
import unnamed.AlarmScheduler
import unnamed.AlarmStorage
import unnamed.ImportantAlarmAlarmsModule
import unnamed.NotificationManagerWrapper

class ImportantAlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Uses the application context, which outlives this short-lived receiver call.
    val appContext = context.applicationContext
    val alarmId = intent.getStringExtra("alarmId").orEmpty()
    val triggerAtMs = intent.getLongExtra("triggerAtMs", 0L)

    when (intent.action) {
      "expo.modules.importantalarm.action.FIRE" -> {
        // Intents with a blank id or a non-positive trigger are ignored.
        if (alarmId.isNotBlank() && triggerAtMs > 0L) {
          ImportantAlarmAlarmsModule.fireAlarm(appContext, alarmId, triggerAtMs)
        }
      }
      "expo.modules.importantalarm.action.STOP" -> {
        if (alarmId.isNotBlank() && triggerAtMs > 0L) {
          ImportantAlarmAlarmsModule.dismissAlarm(appContext, alarmId, triggerAtMs)
        }
      }
      "expo.modules.importantalarm.action.SNOOZE" -> {
        if (alarmId.isNotBlank() && triggerAtMs > 0L) {
          ImportantAlarmAlarmsModule.snoozeAlarm(appContext, alarmId, triggerAtMs)
        }
      }
      else -> {
        // Any other action: restore scheduled alarms
        synchronized(ImportantAlarmAlarmsModule) {
          // Holds the lock the activity also takes, so loading, rewriting and rescheduling happen
          // as one step.
          val now = System.currentTimeMillis()
          val allAlarms = AlarmStorage.loadAlarms(appContext)
          if (allAlarms.isEmpty()) return

          val activeAlarms = allAlarms.filter {
            // Keeps only unexpired alarms that have a trigger or a pending snooze.
            !AlarmScheduleMath.isExpired(it, now) && (it.triggerAtMs > 0L || it.snoozedUntilMs != null)
          }

          val triggeredAlarms = mutableListOf<Pair<String, Long>>()
          val survivingRecords = activeAlarms.mapNotNull { record ->
            when {
              /**
               * A snooze that is in the future or at most 30 minutes (1,800,000 ms) late is kept.
               * triggerAtMs becomes 0 when the alarm is paused or has no next slot.
               */
              record.snoozedUntilMs != null && now - record.snoozedUntilMs <= 1000L * 60 * 30 -> {
                val nextTrigger = if (record.paused) null else AlarmScheduleMath.nextTrigger(now, record.hour, record.minute, record.days)
                record.copy(triggerAtMs = nextTrigger ?: 0L)
              }
              /**
               * An older snooze is dropped. The alarm moves to its next slot or is removed.
               */
              record.snoozedUntilMs != null -> {
                val nextTrigger = if (record.paused) null else AlarmScheduleMath.nextTrigger(now, record.hour, record.minute, record.days)
                if (nextTrigger != null && nextTrigger > 0L) {
                  record.copy(triggerAtMs = nextTrigger, snoozedUntilMs = null, snoozedFromTriggerAtMs = null)
                } else {
                  null
                }
              }
              record.snoozedFromTriggerAtMs != null && record.triggerAtMs > now && AlarmScheduleMath.isTriggerValid(record, record.triggerAtMs) -> {
                record
              }
              record.paused && record.triggerAtMs > now && AlarmScheduleMath.isTriggerValid(record, record.triggerAtMs) -> {
                record
              }
              /**
               * Missed by at most 30 minutes: kept and fired once everything is saved.
               */
              record.triggerAtMs > 0L && record.triggerAtMs <= now && now - record.triggerAtMs <= 1000L * 60 * 30 && AlarmScheduleMath.isTriggerValid(record, record.triggerAtMs) -> {
                triggeredAlarms.add(record.id to record.triggerAtMs)
                record
              }
              else -> {
                // Everything else moves to the next slot, or is removed when paused or
                // unschedulable.
                val nextTrigger = if (record.paused) null else AlarmScheduleMath.nextTrigger(now, record.hour, record.minute, record.days)
                if (nextTrigger != null && nextTrigger > 0L) {
                  record.copy(triggerAtMs = nextTrigger, snoozedUntilMs = null, snoozedFromTriggerAtMs = null)
                } else {
                  null
                }
              }
            }
          }

          // If saving fails, nothing is scheduled, cancelled or fired.
          if (!AlarmStorage.saveAlarms(appContext, survivingRecords)) return

          val livePrefixes = survivingRecords.map { it.id }.toSet()

          // Iterates the original list, removed alarms included, with their old trigger times.
          allAlarms.forEach { record ->
            if (record.triggerAtMs > 0L) {
              AlarmScheduler.schedule(appContext, record.id, record.triggerAtMs)
            }
            if (record.id !in livePrefixes) {
              // Masking the sign bit keeps the notification id non-negative.
              NotificationManagerWrapper(appContext).cancel(record.id.hashCode() and 0x7FFFFFFF, null)
            }
          }

          val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
          // Exact alarms need permission from S onward. Earlier versions always allow them.
          val hasExact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
          } else true

          survivingRecords.forEach { record ->
            if (record.triggerAtMs > now && hasExact) {
              AlarmScheduler.scheduleRecord(appContext, record)
            } else if (!hasExact && record.triggerAtMs > 0L) {
              AlarmScheduler.schedule(appContext, record.id, record.triggerAtMs)
            }
            if (record.snoozedUntilMs != null) {
              AlarmRescheduler.rescheduleAlarm(appContext, record, record.snoozedUntilMs)
            }
          }

          // Missed alarms fire last, after the saved list is fully scheduled.
          triggeredAlarms.forEach { (tid, ttms) ->
            ImportantAlarmAlarmsModule.fireAlarm(appContext, tid, ttms)
          }
        }
      }
    }
  }
}
