package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import expo.modules.importantalarm.ImportantAlarmActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Runs one action on an alarm occurrence, chosen by variant. 0 marks medicine taken, 1 opens a
 * device test, 2 opens activity, 3 snoozes, and anything else dismisses. scheduledTime identifies
 * the occurrence the user responded to.
 */
public final class AlarmActionTask implements ThunkAction {

    public final int variant;
    public final ImportantAlarmActivity activity;
    public final String alarmId;
    public final long scheduledTime;

    public AlarmActionTask(ImportantAlarmActivity importantAlarmActivity, String alarmId, long scheduledTime, int variant) {
        this.variant = variant;
        this.activity = importantAlarmActivity;
        this.alarmId = alarmId;
        this.scheduledTime = scheduledTime;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                ImportantAlarmActivity importantAlarmActivity = this.activity;
                String alarmId = this.alarmId;
                long scheduledTime = this.scheduledTime;
                int flags = ImportantAlarmActivity.NO_FLAGS;
                boolean taken = false;
                // Load, edit and save run under the scheduler lock, and other writers of the
                // stored list must take the same lock. Java monitors are reentrant, so
                // dismissAlarm may take it again.
                synchronized (KindTag.alarmScheduler) {
                    long now = System.currentTimeMillis();
                    List stored = AlarmStorage.load(importantAlarmActivity);
                    ArrayList alarms = new ArrayList(stored);
                    Iterator it = alarms.iterator();
                    // A linear search finds the first record with this id. Index is -1 when none
                    // matches, and later duplicates are ignored.
                    int index = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (!((AlarmRecord) it.next()).id.equals(alarmId)) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    if (index >= 0) {
                        AlarmRecord alarmRecord = (AlarmRecord) alarms.get(index);
                        Long triggerAt = alarmRecord.firedAtMs;
                        // Only the exact occurrence counts. A different kind or triggerAt leaves
                        // the store unchanged.
                        if (alarmRecord.kind.equals("medicine") && triggerAt != null && triggerAt.longValue() == scheduledTime) {
                            // Alarms older than 30 minutes are treated as expired.
                            if (now - scheduledTime > 1800000) {
                                // The limit is strict: 1800000 ms (30 minutes) late still counts,
                                // while 1800001 ms expires. An expired alarm is dismissed but
                                // taken stays false, so the toast below still shows.
                                KindTag.alarmScheduler.clearAlarm(importantAlarmActivity, alarmId, scheduledTime);
                            } else if (SecureStoreHelper.KIND_4.queueTakeAction(importantAlarmActivity, alarmRecord)) {
                                // The record is rewritten only after recordTakenAction succeeds.
                                // On failure nothing is saved.
                                alarms.set(index, AlarmRecord.copyRecord(alarmRecord, 0L, null, null, 131071));
                                AlarmStorage.save(importantAlarmActivity, alarms);
                                // Masking the sign bit keeps the id non-negative. For example, a
                                // hash of -5 becomes 2147483643.
                                new NotificationCanceler(importantAlarmActivity).cancel(alarmId.hashCode() & Integer.MAX_VALUE, null);
                                taken = true;
                            }
                        }
                    }
                }
                // Opening the app or finishing happens only after the lock is released.
                if (taken) {
                    importantAlarmActivity.openAppWithUri(null);
                } else {
                    // Shown for every failure: a missing record, wrong kind or time, expiry, or a
                    // failed taken action.
                    Toast.makeText(importantAlarmActivity, "Alarm expired or action unavailable / \u0627\u0646\u062a\u0647\u0649 \u0627\u0644\u0645\u0646\u0628\u0647 \u0623\u0648 \u062a\u0639\u0630\u0631 \u0627\u0644\u0625\u062c\u0631\u0627\u0621", 0).show();
                    importantAlarmActivity.finish();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ImportantAlarmActivity importantAlarmActivity = this.activity;
                String alarmId = this.alarmId;
                long scheduledTime = this.scheduledTime;
                int flags = ImportantAlarmActivity.NO_FLAGS;
                AlarmRecord matchedRecord = null;
                synchronized (KindTag.alarmScheduler) {
                    long now = System.currentTimeMillis();
                    List stored = AlarmStorage.load(importantAlarmActivity);
                    ArrayList alarms = new ArrayList(stored);
                    Iterator it = alarms.iterator();
                    int index = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (!((AlarmRecord) it.next()).id.equals(alarmId)) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    if (index >= 0) {
                        AlarmRecord alarmRecord = (AlarmRecord) alarms.get(index);
                        Long triggerAt = alarmRecord.firedAtMs;
                        if (alarmRecord.kind.equals("device_test") && triggerAt != null && triggerAt.longValue() == scheduledTime) {
                            // Alarms older than 30 minutes are treated as expired.
                            if (now - scheduledTime > 1800000) {
                                KindTag.alarmScheduler.clearAlarm(importantAlarmActivity, alarmId, scheduledTime);
                            } else {
                                alarms.set(index, AlarmRecord.copyRecord(alarmRecord, 0L, null, null, 131071));
                                AlarmStorage.save(importantAlarmActivity, alarms);
                                new NotificationCanceler(importantAlarmActivity).cancel(alarmId.hashCode() & Integer.MAX_VALUE, null);
                                // Keep the record as loaded, because its ids feed the deep link
                                // below.
                                matchedRecord = alarmRecord;
                            }
                        }
                    }
                }
                if (matchedRecord != null) {
                    importantAlarmActivity.openAppWithUri(new Uri.Builder().scheme("exampleapp").authority("device-tests").appendQueryParameter("deviceTestId", matchedRecord.deviceTestId).appendQueryParameter("memberId", matchedRecord.memberId).appendQueryParameter("userId", matchedRecord.userId).build());
                } else {
                    // Failure here closes silently, without the toast that case 0 shows.
                    importantAlarmActivity.finish();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ImportantAlarmActivity importantAlarmActivity = this.activity;
                String alarmId = this.alarmId;
                long scheduledTime = this.scheduledTime;
                int flags = ImportantAlarmActivity.NO_FLAGS;
                AlarmRecord matchedRecord = null;
                synchronized (KindTag.alarmScheduler) {
                    long now = System.currentTimeMillis();
                    List stored = AlarmStorage.load(importantAlarmActivity);
                    ArrayList alarms = new ArrayList(stored);
                    Iterator it = alarms.iterator();
                    int index = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (!((AlarmRecord) it.next()).id.equals(alarmId)) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    if (index >= 0) {
                        AlarmRecord alarmRecord = (AlarmRecord) alarms.get(index);
                        Long triggerAt = alarmRecord.firedAtMs;
                        // Same flow as the device test case, but for kind "activity" and with a
                        // link that has no deviceTestId.
                        if (alarmRecord.kind.equals("activity") && triggerAt != null && triggerAt.longValue() == scheduledTime) {
                            // Alarms older than 30 minutes are treated as expired.
                            if (now - scheduledTime > 1800000) {
                                KindTag.alarmScheduler.clearAlarm(importantAlarmActivity, alarmId, scheduledTime);
                            } else {
                                alarms.set(index, AlarmRecord.copyRecord(alarmRecord, 0L, null, null, 131071));
                                AlarmStorage.save(importantAlarmActivity, alarms);
                                new NotificationCanceler(importantAlarmActivity).cancel(alarmId.hashCode() & Integer.MAX_VALUE, null);
                                matchedRecord = alarmRecord;
                            }
                        }
                    }
                }
                if (matchedRecord != null) {
                    importantAlarmActivity.openAppWithUri(new Uri.Builder().scheme("exampleapp").authority("activity").appendQueryParameter("memberId", matchedRecord.memberId).appendQueryParameter("userId", matchedRecord.userId).build());
                } else {
                    importantAlarmActivity.finish();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ImportantAlarmActivity importantAlarmActivity = this.activity;
                String alarmId = this.alarmId;
                long scheduledTime = this.scheduledTime;
                int flags = ImportantAlarmActivity.NO_FLAGS;
                // On failure the activity stays open so the user can still act on the alarm.
                if (KindTag.alarmScheduler.cancelIfMatching(importantAlarmActivity, alarmId, scheduledTime)) {
                    importantAlarmActivity.finish();
                } else {
                    Toast.makeText(importantAlarmActivity, "Could not schedule snooze / تعذر جدولة التأجيل", 0).show();
                }
                return Unit.INSTANCE;
            }
            default: {
                Activity activity = this.activity;
                String alarmId = this.alarmId;
                long scheduledTime = this.scheduledTime;
                int flags = ImportantAlarmActivity.NO_FLAGS;
                // Dismissal runs without checking the store or the 30-minute limit.
                KindTag.alarmScheduler.clearAlarm(activity, alarmId, scheduledTime);
                activity.finish();
                return Unit.INSTANCE;
            }
        }
    }
}
