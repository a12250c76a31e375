/*
 * Robolectric tests that drive AlarmModule through call with JSON text. They check the returned
 * JSON status, the alarms held by the shadow AlarmManager, the records persisted in
 * important_alarms_v1, the posted notifications and the ImportantAlarmActivity screen. After any
 * broadcast or alarm fire, the main looper is idled so queued receiver work has run before the
 * asserts.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.importantalarm.ImportantAlarmActivity;
import java.time.*;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmModuleTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private AlarmModule module;
    private long t, m;

    @Before
    public void setUp() {
        // The offset is 12 minus the current UTC hour, so local time becomes 12:mm: at 05:xx UTC
        // the offset is +7, and at 20:xx it is -8. Offsets stay within -11 to +12. With the clock
        // near noon, t and m fall on the same local day, and 08:00 has already passed today.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        app = RuntimeEnvironment.getApplication();
        // Grants the exact-alarm permission in the shadow alarm manager before the module is
        // attached.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        module = new AlarmModule();
        module.attach(new ReactApplicationContext(app));
        long now = System.currentTimeMillis();
        // t is 30 seconds ahead, and m is the next whole minute: now 125000 gives 125000/60000 =
        // 2, plus 1, times 60000 = 180000. So m's HH:mm names it exactly, while t may sit
        // mid-minute.
        t = now + 30000;
        m = (now / 60000 + 1) * 60000;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static String hhmm(long ms) {
        return String.format("%tR", ms);
    }

    /**
     * Builds an alarm payload whose localTime is derived from at; only id, kind and at vary.
     */
    private JSONObject alarm(String id, String kind, long at) throws JSONException {
        JSONObject a = new JSONObject().put("alarmId", id).put("kind", kind).put("itemId", "m1").put("userId", "u1").put("memberId", "p1")
                .put("title", "Test").put("body", "Ring").put("localTime", hhmm(at)).put("originalDueAtMs", 1765872000000L).put("deviceTestId", "dt1")
                .put("labels", new JSONObject().put("stop", "Stop").put("snooze", "Snooze").put("take", "Take").put("openTest", "Open"));
        return kind.equals("test") ? a.put("oneShot", true).put("nextTriggerAtMs", at) : a.put("nextTriggerAtMs", at);
    }

    private JSONObject call(String fn, Object arg) throws JSONException {
        return new JSONObject((String) module.call(fn, arg));
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService("alarm")).getScheduledAlarms();
    }

    /**
     * Finds the scheduled alarm whose saved intent has this alarmId and the FIRE action; null
     * means none is scheduled, as the stop test asserts.
     */
    private ScheduledAlarm fireAlarm(String id) {
        for (ScheduledAlarm a : alarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (id.equals(i.getStringExtra("alarmId")) && "expo.modules.importantalarm.action.FIRE".equals(i.getAction())) return a;
        }
        return null;
    }

    private void send(android.app.PendingIntent p) throws Exception {
        p.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject rec(String id) throws JSONException {
        // Reads the persisted array, "[]" when the key is absent, and returns the matching record
        // or null.
        JSONArray a = new JSONArray(app.getSharedPreferences("important_alarms_v1", 0).getString("alarms", "[]"));
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("alarmId").equals(id)) return a.getJSONObject(i);
        return null;
    }

    private Notification notification(String id) {
        // Notification ids are the alarmId's hash with the sign bit cleared: a hash of -5 gives
        // 2147483643.
        return shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(id.hashCode() & 0x7fffffff);
    }

    // Schedules the alarm, lets the alarm manager fire it and opens the screen from the full-screen intent.
    private ImportantAlarmActivity ring(JSONObject a) throws Exception {
        String id = a.getString("alarmId");
        if (a.has("oneShot")) assertEquals("scheduled", call("scheduleTestAlarm", a.toString()).getString("status"));
        else assertEquals("scheduled", call("scheduleAlarms", new JSONArray().put(a).toString()).getString("status"));
        shadowOf((AlarmManager) app.getSystemService("alarm")).fireAlarm(fireAlarm(id));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is built from the intent saved in the notification's full-screen intent.
        return Robolectric.buildActivity(ImportantAlarmActivity.class, shadowOf(notification(id).fullScreenIntent).getSavedIntent()).setup().get();
    }

    /**
     * Depth-first, so texts come in layout order; buttons count, since Button extends TextView.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> texts(ImportantAlarmActivity a) {
        List<String> out = new ArrayList<>();
        texts(a.findViewById(android.R.id.content), out);
        return out;
    }

    private static void click(ImportantAlarmActivity a, String label) {
        List<View> views = new ArrayList<>();
        // Matches views whose text contains the label, ignoring case, and clicks the first; no
        // match throws IndexOutOfBoundsException.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) views, label, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    @Test
    public void scheduleAlarmsSyncsTheWholeList() throws Exception {
        JSONObject a = alarm("a1", "medicine", 0);
        // Without nextTriggerAtMs, the module derives the trigger from localTime.
        a.remove("nextTriggerAtMs");
        JSONObject r = call("scheduleAlarms", new JSONArray().put(a.put("localTime", "08:00")).toString());
        assertEquals("scheduled", r.getString("status"));
        assertEquals(1, r.getInt("scheduledCount"));
        assertEquals(1, r.getInt("persistedCount"));
        assertEquals(0, r.getJSONArray("ordinaryFallbackAlarmIds").length());
        LocalDate day = LocalDate.now().plusDays(1);
        // 08:00 has already passed on today's noon clock, so the alarm is due tomorrow at 08:00
        // local.
        assertEquals(day.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), fireAlarm("a1").triggerAtTime);
        assertEquals(1, alarms().size());
        // Scheduling an empty list is a full sync: the earlier alarm counts as stale and is
        // removed.
        r = call("scheduleAlarms", "[]");
        assertEquals("empty", r.getString("status"));
        assertEquals(1, r.getInt("removedStaleCount"));
        assertTrue(alarms().isEmpty());
        r = call("scheduleAlarms", "[{\"kind\":\"x\"}]");
        assertEquals("invalid-payload", r.getString("status"));
        assertEquals("Unsupported alarm kind", r.getString("error"));
        // A localTime one hour after t no longer matches t's hour and minute, so the test alarm is
        // rejected.
        assertEquals("Test nextTriggerAtMs must match localTime hour/minute in the current ZoneId",
                call("scheduleTestAlarm", alarm("t1", "test", t).put("localTime", hhmm(t + 3600000)).toString()).getString("error"));
        // Detaching the context makes scheduleAlarms report unavailable.
        module.attach(null);
        assertEquals("unavailable", call("scheduleAlarms", "[]").getString("status"));
    }

    @Test
    public void testAlarmFiresAndStops() throws Exception {
        JSONObject r = call("scheduleTestAlarm", alarm("t1", "test", t).toString());
        assertEquals("scheduled", r.getString("status"));
        assertEquals(t, r.getLong("nextTriggerAtMs"));
        shadowOf((AlarmManager) app.getSystemService("alarm")).fireAlarm(fireAlarm("t1"));
        shadowOf(Looper.getMainLooper()).idle();
        // A one-shot alarm that fired has no next trigger (0) and records t as its ring time.
        assertEquals(0, rec("t1").getLong("nextTriggerAtMs"));
        assertEquals(t, rec("t1").getLong("ringingAtMs"));
        Intent screen = shadowOf(notification("t1").fullScreenIntent).getSavedIntent();
        assertEquals("t1", screen.getStringExtra("alarmId"));
        assertEquals(t, screen.getLongExtra("triggerAtMs", 0));
        String before = rec("t1").toString();
        // A second fire for the same alarm with a different trigger time must leave the record
        // unchanged.
        app.sendBroadcast(new Intent("expo.modules.importantalarm.action.FIRE").setPackage(app.getPackageName())
                .setComponent(new android.content.ComponentName(app, expo.modules.importantalarm.ImportantAlarmReceiver.class)).putExtra("alarmId", "t1").putExtra("triggerAtMs", t + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, rec("t1").toString());
        // Action 0 is Stop: it clears ringingAtMs and removes the notification.
        send(notification("t1").actions[0].actionIntent);
        assertFalse(rec("t1").has("ringingAtMs"));
        assertNull(notification("t1"));
    }

    @Test
    public void snoozeActionReschedules() throws Exception {
        ring(alarm("t1", "test", t));
        send(notification("t1").actions[1].actionIntent);
        JSONObject r = rec("t1");
        // Snooze, action 1, sets the next trigger 600000 ms (10 minutes) from now, within a 2000
        // ms tolerance, and schedules an alarm for exactly that time.
        assertEquals(System.currentTimeMillis() + 600000, r.getLong("nextTriggerAtMs"), 2000);
        assertEquals(t, r.getLong("snoozedFromMs"));
        assertFalse(r.has("ringingAtMs"));
        assertEquals(r.getLong("nextTriggerAtMs"), fireAlarm("t1").triggerAtTime);
        assertNull(notification("t1"));
    }

    @Test
    public void alarmScreenShowsTestAlarmAndItsButtons() throws Exception {
        ImportantAlarmActivity a = ring(alarm("t1", "test", t));
        assertEquals(Arrays.asList("Test", "Ring", "Stop", "Snooze"), texts(a));
        // An intent whose triggerAtMs differs from the ringing time opens a screen that finishes
        // at once.
        Intent stale = new Intent(app, ImportantAlarmActivity.class).putExtra("alarmId", "t1").putExtra("triggerAtMs", t + 1);
        assertTrue(Robolectric.buildActivity(ImportantAlarmActivity.class, stale).setup().get().isFinishing());
        click(a, "Stop");
        assertTrue(a.isFinishing());
        assertFalse(rec("t1").has("ringingAtMs"));
        // Stop also cancels the scheduled one-shot alarm.
        assertNull(fireAlarm("t1"));
        a = ring(alarm("t1", "test", t));
        click(a, "Snooze");
        assertTrue(a.isFinishing());
        assertEquals(t, rec("t1").getLong("snoozedFromMs"));
    }

    @Test
    public void takeQueuesActionAndConsumeActionsHandsItOut() throws Exception {
        ImportantAlarmActivity a = ring(alarm("a1", "medicine", m).put("memberName", "Pat"));
        // memberName appears between title and body, and a medicine alarm adds Take before Stop
        // and Snooze.
        assertEquals(Arrays.asList("Test", "Pat", "Ring", "Take", "Stop", "Snooze"), texts(a));
        click(a, "Take");
        assertTrue(a.isFinishing());
        assertEquals("com.synviti.app.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(rec("a1").has("ringingAtMs"));
        assertNull(notification("a1"));
        JSONArray q = new JSONArray(app.getSharedPreferences("important_alarm_actions_v1", 0).getString("actions", null));
        JSONObject e = q.getJSONObject(0);
        assertEquals(1, q.length());
        // The queued action joins userId u1, memberId p1, itemId m1 as medId, and originalDueAtMs
        // as dueAtMs.
        assertEquals("take u1 p1 m1 1765872000000", e.get("action") + " " + e.get("userId") + " " + e.get("memberId") + " " + e.get("medId") + " " + e.get("dueAtMs"));
        // consumeActions hands out only the given user's actions and drains them: another user
        // gets [], the owner gets the queue, and a second call gets [].
        assertEquals("[]", module.call("consumeActions", "u2"));
        assertEquals(q.toString(), module.call("consumeActions", "u1"));
        assertEquals("[]", module.call("consumeActions", "u1"));
        try {
            module.call("consumeActions", "");
            fail();
        } catch (IllegalArgumentException x) {
            assertEquals("userId is required", x.getMessage());
        }
    }

    @Test
    public void deviceTestOpensDeepLink() throws Exception {
        ImportantAlarmActivity a = ring(alarm("d1", "device_test", m));
        click(a, "Open");
        Intent open = shadowOf(a).getNextStartedActivity();
        // Open builds a view intent whose query carries deviceTestId, memberId and userId from the
        // payload.
        assertEquals("exampleapp://device-tests?deviceTestId=dt1&memberId=p1&userId=u1", open.getDataString());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void openSettingsStartsTheSystemScreens() {
        // Each settings call returns true once it has started its system screen; the exact-alarm
        // screen gets a package: URI for this app.
        assertEquals(true, module.call("openExactAlarmSettings"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", i.getAction());
        assertEquals("package:" + app.getPackageName(), i.getDataString());
        assertEquals(true, module.call("openFullScreenSettings"));
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", shadowOf(app).getNextStartedActivity().getAction());
        // checkActivities(true) makes the shadow throw when no activity resolves, and the module
        // then returns false.
        shadowOf(app).checkActivities(true);
        assertEquals(false, module.call("openExactAlarmSettings"));
    }

    @Test
    public void bootRestoresAlarms() throws Exception {
        // Offsets before m: 7200000 ms is 2 hours, 300000 is 5 minutes and 600000 is 10 minutes;
        // day is 86400000 ms.
        long missed = m - 7200000, late = m - 300000, rang = m - 600000, day = 86400000;
        JSONArray stored = new JSONArray().put(alarm("b1", "medicine", missed)).put(alarm("b2", "medicine", late))
                .put(alarm("b3", "medicine", rang).put("nextTriggerAtMs", rang + day).put("ringingAtMs", rang));
        app.getSharedPreferences("important_alarms_v1", 0).edit().putString("alarms", stored.toString()).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // b1, missed by 2 hours, is not rung but moved a day on, to m + 22 hours.
        assertEquals(missed + day, rec("b1").getLong("nextTriggerAtMs"));
        assertEquals(missed + day, fireAlarm("b1").triggerAtTime);
        // b2, only 5 minutes late, rings at once, with ringingAtMs kept at its trigger time.
        assertEquals(late, rec("b2").getLong("ringingAtMs"));
        assertNotNull(notification("b2"));
        // b3 was already ringing: it keeps its ring time, its notification and its next trigger a
        // day later.
        assertEquals(rang, rec("b3").getLong("ringingAtMs"));
        assertEquals(rang + day, fireAlarm("b3").triggerAtTime);
        assertNotNull(notification("b3"));
        assertEquals(3, alarms().size());
    }
}
