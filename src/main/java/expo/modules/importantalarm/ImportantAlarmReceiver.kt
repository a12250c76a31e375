/*
 * Handles alarm broadcasts. The fire, stop and snooze actions each pass a non-blank alarmId and a
 * positive triggerAtMs to the shared scheduler, and any other action rebuilds the whole alarm
 * store. The rebuild runs under the scheduler lock that the alarm activity also takes. It loads
 * all records, drops expired ones, decides for each one whether to keep it, move it to its next
 * slot or remove it, and saves the result. Only after a successful save does it cancel old system
 * alarms, clear notifications of removed records, schedule future triggers, show fired
 * notifications again and fire alarms that came due within the last 30 minutes.
 */
package expo.modules.importantalarm

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import unnamed.AlarmNotifications
import unnamed.AlarmScheduleMath
import unnamed.AlarmScheduler
import unnamed.AlarmStorage
import unnamed.KindTag
import unnamed.NotificationCanceler

class ImportantAlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val appContext = context.applicationContext
    // A missing id becomes empty and fails the isNotBlank checks below, so the broadcast is
    // ignored.
    val alarmId = intent.getStringExtra("alarmId").orEmpty()
    val triggerAtMs = intent.getLongExtra("triggerAtMs", 0L)

    when (intent.action) {
      "expo.modules.importantalarm.action.FIRE" -> {
        if (alarmId.isNotBlank() && triggerAtMs > 0L) {
          KindTag.alarmScheduler.fireAlarm(appContext, alarmId, triggerAtMs)
        }
      }
      "expo.modules.importantalarm.action.STOP" -> {
        if (alarmId.isNotBlank() && triggerAtMs > 0L) {
          KindTag.alarmScheduler.dismissAlarm(appContext, alarmId, triggerAtMs)
        }
      }
      "expo.modules.importantalarm.action.SNOOZE" -> {
        if (alarmId.isNotBlank() && triggerAtMs > 0L) {
          KindTag.alarmScheduler.snoozeAlarm(appContext, alarmId, triggerAtMs)
        }
      }
      else -> {
        // Any other action: restore scheduled alarms
        synchronized(KindTag.alarmScheduler) {
          val now = System.currentTimeMillis()
          val allAlarms = AlarmStorage.load(appContext)
          // Because synchronized is inline, this return leaves onReceive directly; an empty store
          // needs no rebuild.
          if (allAlarms.isEmpty()) return

          val activeAlarms = allAlarms.filter {
            // Keeps only unexpired alarms that have a trigger or a firing that still rings.
            !AlarmScheduleMath.isExpired(it, now) && (it.nextTriggerAtMs > 0L || it.firedAtMs != null)
          }

          // Filled only by the due-but-unfired case below, and fired last, after saving and
          // scheduling.
          val triggeredAlarms = mutableListOf<Pair<String, Long>>()
          val survivingRecords = activeAlarms.mapNotNull { record ->
            when {
              /**
               * A firing at most 30 minutes (1,800,000 ms) old is kept.
               * nextTriggerAtMs becomes 0 when the alarm is one-shot or has no next slot.
               */
              record.firedAtMs != null && now - record.firedAtMs <= 1000L * 60 * 30 -> {
                // A missing next slot is stored as 0, so nothing is scheduled for it below, while
                // firedAtMs keeps the firing active.
                val nextTrigger = if (record.oneShot) null else AlarmScheduleMath.nextTriggerTime(now, record.hour, record.minute, record.repeatDays)
                record.copy(nextTriggerAtMs = nextTrigger ?: 0L)
              }
              /**
               * An older firing is dropped. The alarm moves to its next slot or is removed.
               */
              record.firedAtMs != null -> {
                val nextTrigger = if (record.oneShot) null else AlarmScheduleMath.nextTriggerTime(now, record.hour, record.minute, record.repeatDays)
                if (nextTrigger != null && nextTrigger > 0L) {
                  record.copy(nextTriggerAtMs = nextTrigger, firedAtMs = null, snoozedFromMs = null)
                } else {
                  null
                }
              }
              /**
               * A snoozed alarm whose future trigger the schedule math accepts keeps that trigger
               * unchanged.
               */
              record.snoozedFromMs != null && record.nextTriggerAtMs > now && AlarmScheduleMath.allowsTriggerAt(record, record.nextTriggerAtMs) -> {
                record
              }
              /**
               * A one-shot alarm whose future trigger is still accepted keeps it unchanged.
               */
              record.oneShot && record.nextTriggerAtMs > now && AlarmScheduleMath.allowsTriggerAt(record, record.nextTriggerAtMs) -> {
                record
              }
              /**
               * Came due at most 30 minutes ago without firing, so it is kept and queued to fire
               * now. Example: due at 10:00 and now 10:20, it fires at 10:20 with triggerAtMs set
               * to 10:00.
               */
              record.nextTriggerAtMs > 0L && record.nextTriggerAtMs <= now && now - record.nextTriggerAtMs <= 1000L * 60 * 30 && AlarmScheduleMath.allowsTriggerAt(record, record.nextTriggerAtMs) -> {
                triggeredAlarms.add(record.id to record.nextTriggerAtMs)
                record
              }
              else -> {
                // Everything else moves to the next slot, or is removed when one-shot or
                // unschedulable.
                val nextTrigger = if (record.oneShot) null else AlarmScheduleMath.nextTriggerTime(now, record.hour, record.minute, record.repeatDays)
                if (nextTrigger != null && nextTrigger > 0L) {
                  record.copy(nextTriggerAtMs = nextTrigger, firedAtMs = null, snoozedFromMs = null)
                } else {
                  null
                }
              }
            }
          }

          // If saving fails, nothing below runs, and system alarms and notifications stay as they
          // were.
          if (!AlarmStorage.save(appContext, survivingRecords)) return

          val survivingIds = survivingRecords.map { it.id }.toSet()

          // Cancels by every original record's old trigger, including dropped and moved records,
          // so pending alarms under outdated triggers are gone before rescheduling.
          allAlarms.forEach { record ->
            if (record.nextTriggerAtMs > 0L) {
              AlarmScheduler.cancel(appContext, record.id, record.nextTriggerAtMs)
            }
            if (record.id !in survivingIds) {
              // Masking clears the sign bit to give a non-negative notification id; a hashCode of
              // -5 becomes 2147483643.
              NotificationCanceler(appContext).cancel(record.id.hashCode() and 0x7FFFFFFF, null)
            }
          }

          val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
          // Before API 31 there is no exact-alarm permission check, so exact scheduling is treated
          // as allowed.
          val hasExact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
          } else true

          // Only future triggers are scheduled; without exact-alarm permission the trigger is
          // cancelled instead, though the record stays saved.
          survivingRecords.forEach { record ->
            if (record.nextTriggerAtMs > now && hasExact) {
              AlarmScheduler.schedule(appContext, record)
            } else if (!hasExact && record.nextTriggerAtMs > 0L) {
              AlarmScheduler.cancel(appContext, record.id, record.nextTriggerAtMs)
            }
            // Records still inside their 30-minute firing window get their fired notification
            // shown again.
            if (record.firedAtMs != null) {
              AlarmNotifications.showFired(appContext, record, record.firedAtMs)
            }
          }

          triggeredAlarms.forEach { (tid, ttms) ->
            KindTag.alarmScheduler.fireAlarm(appContext, tid, ttms)
          }
        }
      }
    }
  }
}
