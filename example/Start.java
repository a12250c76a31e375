/*
 * Drives the app's alarm and next-dose modules under Robolectric from a JSON list of calls, then
 * follows the first scheduled alarm through to what the user would see. run() attaches both
 * modules, turns each call's arguments into bridge values with value(), and prints every result in
 * payload order. It then sends the earliest alarm's PendingIntent and runs the main looper so its
 * receiver can post notifications. For each posted notification that has a full-screen intent, it
 * builds that activity and prints the visible text found by collectTexts. All "@at" and "@hhmm"
 * placeholders are measured from the same base field.
 */
package example;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.importantalarm.ImportantAlarmActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AlarmModule;
import unnamed.AppModule;
import unnamed.NextDoseModule;

import static org.robolectric.Shadows.shadowOf;

// The start: does the host's part (Android and the React Native runtime) for the payload file
// given as -Dpayload, and prints what the app's modules, receiver and alarm screen answer.
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Set once at the start of run() and read by value(), so every time placeholder in the payload
     * shares one reference minute.
     */
    private long base;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Exact alarms are allowed up front so code that checks canScheduleExactAlarms can
        // schedule on Android 12 and later.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Rounds up to the start of the next whole minute. For example, 125,000 ms becomes (2 + 1)
        // * 60,000 = 180,000, so "@at:0" is always in the future and on a minute boundary.
        base = (System.currentTimeMillis() / 60000 + 1) * 60000;
        Map<String, AppModule> modules = new HashMap<>();
        for (AppModule module : new AppModule[] {new AlarmModule(), new NextDoseModule()}) {
            // Each module gets its own ReactApplicationContext, but all of them wrap the same
            // Robolectric application.
            module.attach(new ReactApplicationContext(app));
            modules.put(module.name(), module);
        }
        // Without -Dpayload the file example/payload.json is read, relative to the working
        // directory.
        JSONObject payload = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("payload", "example/payload.json")))));
        JSONArray calls = payload.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            JSONArray args = call.getJSONArray("args");
            Object[] values = new Object[args.length()];
            for (int j = 0; j < values.length; j++) {
                // The flag is true only for top-level arguments, so objects and arrays become JSON
                // text at this level alone.
                values[j] = value(args.get(j), true);
            }
            String name = call.getString("module") + "." + call.getString("fn");
            // Calls run in payload order. An unknown module name gives null here and then a
            // NullPointerException, and an unknown function makes AppModule.call throw
            // IllegalArgumentException.
            System.out.println(name + " -> " + modules.get(call.getString("module")).call(call.getString("fn"), values));
        }

        // The alarm manager fires the next scheduled alarm into ImportantAlarmReceiver.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the earliest scheduled alarm is fired, and any later ones are left untouched.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        if (next == null) {
            System.out.println("no alarm scheduled");
            return;
        }
        System.out.println("alarm manager fires " + shadowOf(next.operation).getSavedIntent().getExtras());
        // Sending only queues the broadcast. The looper must be idled next, or the receiver never
        // runs and no notification exists yet.
        next.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (notification.fullScreenIntent != null) {
                // setup() takes the activity through create, start and resume, using the exact
                // intent saved in the notification's full-screen PendingIntent.
                ImportantAlarmActivity activity = Robolectric.buildActivity(ImportantAlarmActivity.class, shadowOf(notification.fullScreenIntent).getSavedIntent()).setup().get();
                StringBuilder texts = new StringBuilder();
                collectTexts(activity.getWindow().getDecorView(), texts);
                // isFinishing shows whether the screen already closed itself while it was being
                // set up.
                System.out.println("alarm screen (finishing=" + activity.isFinishing() + "):" + texts);
            }
        }
    }

    // "@at:N" is the start of the next minute plus N ms, "@hhmm:N" that instant's local HH:mm; objects and arrays go as JSON text.
    private Object value(Object raw, boolean argument) throws Exception {
        if (raw instanceof String && ((String) raw).startsWith("@at:")) {
            long at = base + Long.parseLong(((String) raw).substring(4));
            // A top-level time is passed as a Double, the way a number arrives over the React
            // Native bridge. Inside JSON it stays a long.
            return argument ? (Object) (double) at : (Object) at;
        }
        if (raw instanceof String && ((String) raw).startsWith("@hhmm:")) {
            // For example, "@hhmm:60000" formats base plus one minute as local HH:mm in the system
            // zone.
            return Instant.ofEpochMilli(base + Long.parseLong(((String) raw).substring(6))).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
        }
        if (raw instanceof JSONObject) {
            JSONObject object = (JSONObject) raw;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Nested values are converted with the flag false, so they stay JSON values inside
                // the parent object that is being rebuilt.
                object.put(key, value(object.get(key), false));
            }
            // The object is changed in place before it is returned or turned into text.
            return argument ? object.toString() : object;
        }
        if (raw instanceof JSONArray) {
            JSONArray array = (JSONArray) raw;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, value(array.get(i), false));
            }
            return argument ? array.toString() : array;
        }
        return raw;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden group
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
