/*
 * Drives NextDoseModule through its call entry points, NextDoseTakeActivity and
 * NextDoseActionReceiver under Robolectric. It checks the side effects each leaves: the
 * notification with id 42017, alarms in the shadow AlarmManager, the next_dose_actions
 * SharedPreferences and the state in NextDoseStore. Within a test these stores carry state from
 * one call to the next. A show therefore usually comes first, and later steps read what it wrote.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.nextdose.NextDoseActionReceiver;
import expo.modules.nextdose.NextDoseTakeActivity;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NextDoseModuleTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private NextDoseModule module;
    private long now, due, exp;

    @Before
    public void setUp() {
        // Uses the offset 12 minus the current UTC hour, so local time is always in the noon hour.
        // For example, 03:xx UTC gives +09:00 and 12:xx local, and offsets range from +12 to -11,
        // within ZoneOffset limits. This keeps the present away from 23:00 today, which the first
        // test treats as quiet hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        app = RuntimeEnvironment.getApplication();
        module = new NextDoseModule();
        module.attach(new ReactApplicationContext(app));
        now = System.currentTimeMillis();
        // due is one minute in the past and exp one hour ahead, so show normally succeeds.
        due = now - 60000;
        exp = now + 3600000;
    }

    @After
    public void tearDown() {
        // The default zone is global to the JVM, so it is restored for later tests.
        TimeZone.setDefault(zone);
    }

    private Object show(long due, long expires) {
        // Times are passed as doubles. "med1" is the same med id that dose() puts into action
        // intents.
        return module.call("show", "u1", "p1", "Aspirin", "Take", "Snooze", (double) due, (double) expires, "med1");
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(42017);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService("alarm")).getScheduledAlarms();
    }

    private SharedPreferences actions() {
        return app.getSharedPreferences("next_dose_actions", 0);
    }

    private Intent dose(long dueAt) {
        return new Intent().putExtra("userId", "u1").putExtra("memberId", "p1").putExtra("medId", "med1").putExtra("dueAtMs", dueAt);
    }

    private NextDoseTakeActivity take(long dueAt) {
        // setup() runs the activity through create, start and resume, so its startup logic has
        // already run and it may already be finishing.
        return Robolectric.buildActivity(NextDoseTakeActivity.class, dose(dueAt).setClass(app, NextDoseTakeActivity.class)).setup().get();
    }

    @Test
    public void showPostsNotificationAndExpiryAlarm() {
        assertEquals("shown", show(due, exp));
        assertEquals("next-dose", notification().getChannelId());
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(1, alarms().size());
        // A single alarm is set for the expiry time and targets the RECONCILE action.
        assertEquals(exp, alarms().get(0).triggerAtTime);
        assertEquals("expo.modules.nextdose.action.RECONCILE", shadowOf(alarms().get(0).operation).getSavedIntent().getAction());
        long late = LocalDate.now().atTime(23, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // An expiry at 23:00 local today is refused as quiet hours. The refusal also wipes the
        // state and notification left by the earlier show.
        assertEquals("hidden-quiet-hours", show(due, late));
        assertNull(NextDoseStore.INSTANCE.load(app));
        assertNull(notification());
        assertEquals("hidden-expired", show(due, now - 1));
        module.attach(null);
        // Detaching the module makes show report unavailable.
        assertEquals("unavailable", show(due, exp));
    }

    @Test
    public void hideAndResetForAccountClearEverything() {
        show(due, exp);
        assertEquals("hidden", module.call("hide"));
        assertNull(NextDoseStore.INSTANCE.load(app));
        assertNull(notification());
        // hide also cancels the expiry alarm.
        assertTrue(alarms().isEmpty());
        show(due, exp);
        take(due);
        // After a take, resetForAccount clears the recorded action as well.
        assertEquals("hidden-account-change", module.call("resetForAccount"));
        assertTrue(actions().getAll().isEmpty());
    }

    @Test
    public void getStatusReportsStoredDose() {
        show(due, exp);
        Map<?, ?> s = (Map<?, ?>) module.call("getStatus");
        assertEquals("shown", s.get("status"));
        assertEquals("u1 p1 Aspirin", s.get("userId") + " " + s.get("memberId") + " " + s.get("name"));
        assertEquals((double) exp, s.get(""));
        assertEquals(false, s.get("snoozed"));
        assertEquals(true, s.get("notificationsEnabled"));
        assertEquals(true, s.get("channelEnabled"));
    }

    @Test
    public void takeActivityRecordsTakeAndConsumeActionHandsItOut() {
        show(due, exp);
        // A dueAtMs one millisecond off does not match the shown dose. The activity finishes but
        // records nothing, and the notification stays.
        NextDoseTakeActivity wrong = take(due + 1);
        assertTrue(wrong.isFinishing());
        assertNull(actions().getString("action", null));
        assertNotNull(notification());
        NextDoseTakeActivity a = take(due);
        assertTrue(a.isFinishing());
        // A matching take launches the main activity and records action take with snoozeUntilMs 0.
        // It also clears the dose and its notification.
        assertEquals("com.synviti.app.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("take", actions().getString("action", null));
        assertEquals(0, actions().getLong("snoozeUntilMs", -1));
        assertNull(NextDoseStore.INSTANCE.load(app));
        assertNull(notification());
        Map<?, ?> c = (Map<?, ?>) module.call("consumeAction");
        assertEquals("take u1 p1 Aspirin", c.get("action") + " " + c.get("userId") + " " + c.get("memberId") + " " + c.get("name"));
        assertEquals(0.0, c.get(""));
        assertEquals(0.0, c.get("snoozeUntilMs"));
        // consumeAction hands the action out once, and a second call returns null.
        assertNull(module.call("consumeAction"));
    }

    @Test
    public void snoozeReceiverExtendsDoseAndShowKeepsIt() {
        show(due, exp);
        new NextDoseActionReceiver().onReceive(app, dose(due).putExtra("action", "snooze"));
        long until = actions().getLong("snoozeUntilMs", 0);
        assertEquals("snooze", actions().getString("action", null));
        // Snooze sets snoozeUntilMs to ten minutes from now, within a two-second tolerance, and
        // moves the stored expiry to that time.
        assertEquals(System.currentTimeMillis() + 600000, until, 2000);
        NextDoseState s = NextDoseStore.INSTANCE.load(app);
        assertTrue(s.snoozed);
        assertEquals(until, s.expiresAtMs);
        // Showing the same dose again keeps the snoozed expiry. A different dueAt (due + 1)
        // replaces it with exp and clears snoozed.
        assertEquals("shown", show(due, exp));
        assertEquals(until, NextDoseStore.INSTANCE.load(app).expiresAtMs);
        assertEquals("shown", show(due + 1, exp));
        assertEquals(exp, NextDoseStore.INSTANCE.load(app).expiresAtMs);
        assertFalse(NextDoseStore.INSTANCE.load(app).snoozed);
    }

    @Test
    public void reconcileAfterExpiryClears() throws Exception {
        assertEquals("shown", show(due, System.currentTimeMillis() + 1000));
        // Sleeping past the one-second expiry lets the real clock pass it before the alarm fires.
        // Idling the main looper then runs any work the reconcile posted.
        Thread.sleep(1100);
        shadowOf((AlarmManager) app.getSystemService("alarm")).fireAlarm(alarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NextDoseStore.INSTANCE.load(app));
        assertNull(notification());
    }
}
