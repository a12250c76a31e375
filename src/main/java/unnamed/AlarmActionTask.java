/*
 * Carries out one user action on a fired alarm from the alarm activity, picked by variant: 0 marks
 * a medicine alarm taken through the action queue, 1 and 2 acknowledge device-test and activity
 * alarms and open a deep link, 3 snoozes, and any other value dismisses. Cases 0 to 2 share one
 * pattern: under a lock on KindTag.alarmScheduler they load the stored alarms, find the record by
 * id and check its kind and that its firedAtMs equals scheduledTime. They then either dismiss it
 * as expired or save a replaced copy and cancel its notification. UI work follows once the lock is
 * released.
 */
package unnamed;

import android.net.Uri;
import android.widget.Toast;

import expo.modules.importantalarm.ImportantAlarmActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public final class AlarmActionTask implements ThunkAction {

    /**
     * Selects the branch in invoke: 0 to 3 pick a specific action, and any other value dismisses.
     */
    public final int variant;
    public final ImportantAlarmActivity activity;
    public final String alarmId;
    /**
     * Fire time this action refers to; cases 0 to 2 act only when it equals the stored record's
     * firedAtMs, and the 30-minute expiry is measured from it.
     */
    public final long scheduledTime;

    public AlarmActionTask(ImportantAlarmActivity activity, String alarmId, long scheduledTime, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.alarmId = alarmId;
        this.scheduledTime = scheduledTime;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                boolean taken = false;
                // Holding this lock across load, lookup and save makes the read-modify-write of
                // the stored list atomic against any other block that locks the same object.
                synchronized (KindTag.alarmScheduler) {
                    long now = System.currentTimeMillis();
                    List stored = AlarmStorage.load(activity);
                    // A mutable copy lets set() replace one entry before the whole list is saved
                    // back.
                    ArrayList alarms = new ArrayList(stored);
                    Iterator it = alarms.iterator();
                    // After the loop, index is the position of the first record whose id equals
                    // alarmId, or -1 when none does; later records with the same id are ignored.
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
                        // A record of another kind, one never fired, or one fired for a time other
                        // than scheduledTime leaves taken false, so the user gets the toast below.
                        if (alarmRecord.kind.equals("medicine") && triggerAt != null && triggerAt.longValue() == scheduledTime) {
                            // Alarms older than 30 minutes are treated as expired.
                            if (now - scheduledTime > 1800000) {
                                // Example: scheduledTime 1,000,000 and now 2,800,001 give a gap of
                                // 1,800,001 ms, just past the limit, so the alarm is dismissed; a
                                // gap of exactly 1,800,000 ms still counts as live.
                                KindTag.alarmScheduler.dismissAlarm(activity, alarmId, scheduledTime);
                            } else if (SecureStoreHelper.ACTION_QUEUE.queueTakeAction(activity, alarmRecord)) {
                                // The record is rewritten only after queueTakeAction succeeds.
                                // On failure nothing is saved.
                                alarms.set(index, AlarmRecord.copyRecord(alarmRecord, 0L, null, null, 131071));
                                AlarmStorage.save(activity, alarms);
                                // Masking off the sign bit keeps the notification id non-negative:
                                // a hash of -5 becomes 2147483643.
                                new NotificationCanceler(activity).cancel(alarmId.hashCode() & Integer.MAX_VALUE, null);
                                taken = true;
                            }
                        }
                    }
                }
                // Runs outside the lock, so opening the app or finishing the activity never holds
                // the scheduler lock.
                if (taken) {
                    activity.openAppWithUri(null);
                } else {
                    // Shown for a missing or mismatched record, for an expired alarm that was just
                    // dismissed, and for a failed queueTakeAction, in which case nothing was
                    // saved.
                    Toast.makeText(activity, "Alarm expired or action unavailable / \u0627\u0646\u062a\u0647\u0649 \u0627\u0644\u0645\u0646\u0628\u0647 \u0623\u0648 \u062a\u0639\u0630\u0631 \u0627\u0644\u0625\u062c\u0631\u0627\u0621", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                AlarmRecord matchedRecord = null;
                synchronized (KindTag.alarmScheduler) {
                    long now = System.currentTimeMillis();
                    List stored = AlarmStorage.load(activity);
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
                        // Same lookup and expiry rules as case 0, but with no queue step: a
                        // matched live device-test alarm is saved and its notification cancelled
                        // directly.
                        if (alarmRecord.kind.equals("device_test") && triggerAt != null && triggerAt.longValue() == scheduledTime) {
                            // Alarms older than 30 minutes are treated as expired.
                            if (now - scheduledTime > 1800000) {
                                KindTag.alarmScheduler.dismissAlarm(activity, alarmId, scheduledTime);
                            } else {
                                alarms.set(index, AlarmRecord.copyRecord(alarmRecord, 0L, null, null, 131071));
                                AlarmStorage.save(activity, alarms);
                                new NotificationCanceler(activity).cancel(alarmId.hashCode() & Integer.MAX_VALUE, null);
                                // matchedRecord holds the record as it was before the copy
                                // replaced it, so the deep link reads its original ids.
                                matchedRecord = alarmRecord;
                            }
                        }
                    }
                }
                if (matchedRecord != null) {
                    // Deep link to the device-tests screen, carrying the record's deviceTestId,
                    // memberId and userId as query parameters.
                    activity.openAppWithUri(new Uri.Builder().scheme("exampleapp").authority("device-tests").appendQueryParameter("deviceTestId", matchedRecord.deviceTestId).appendQueryParameter("memberId", matchedRecord.memberId).appendQueryParameter("userId", matchedRecord.userId).build());
                } else {
                    // A missing, mismatched or expired alarm closes the activity with no message,
                    // unlike case 0.
                    activity.finish();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                AlarmRecord matchedRecord = null;
                synchronized (KindTag.alarmScheduler) {
                    long now = System.currentTimeMillis();
                    List stored = AlarmStorage.load(activity);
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
                        // Same flow as case 1 for alarms of kind activity.
                        if (alarmRecord.kind.equals("activity") && triggerAt != null && triggerAt.longValue() == scheduledTime) {
                            // Alarms older than 30 minutes are treated as expired.
                            if (now - scheduledTime > 1800000) {
                                KindTag.alarmScheduler.dismissAlarm(activity, alarmId, scheduledTime);
                            } else {
                                alarms.set(index, AlarmRecord.copyRecord(alarmRecord, 0L, null, null, 131071));
                                AlarmStorage.save(activity, alarms);
                                new NotificationCanceler(activity).cancel(alarmId.hashCode() & Integer.MAX_VALUE, null);
                                matchedRecord = alarmRecord;
                            }
                        }
                    }
                }
                if (matchedRecord != null) {
                    // Deep link to the activity screen with only memberId and userId.
                    activity.openAppWithUri(new Uri.Builder().scheme("exampleapp").authority("activity").appendQueryParameter("memberId", matchedRecord.memberId).appendQueryParameter("userId", matchedRecord.userId).build());
                } else {
                    activity.finish();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // On success the activity closes; on failure a toast is shown and the activity
                // stays open.
                if (KindTag.alarmScheduler.snoozeAlarm(activity, alarmId, scheduledTime)) {
                    activity.finish();
                } else {
                    Toast.makeText(activity, "Could not schedule snooze / تعذر جدولة التأجيل", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any variant outside 0 to 3 dismisses without the kind or fire-time checks the
                // other cases make, then closes the activity.
                KindTag.alarmScheduler.dismissAlarm(activity, alarmId, scheduledTime);
                activity.finish();
                return Unit.INSTANCE;
            }
        }
    }
}
