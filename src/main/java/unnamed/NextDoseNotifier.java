/*
 * Keeps an ongoing next-dose countdown notification in step with the dose saved in NextDoseStore.
 * updateNotification checks expiry, quiet hours (22:00 to 07:00), the notification permission and
 * the channel, then shows or removes the notification. scheduleAlarms sets wake-ups that send a
 * reconcile broadcast at expiry and at the next quiet-hours boundary. handleTakeIntent checks a
 * take tap against the stored dose and records it in shared preferences before clearing
 * everything. The same class also acts as a variant-keyed converter and holds separate helpers: a
 * timeout heap, Content-Range parsing, hit-test mapping, reflective window bounds and native
 * library loading with listener hooks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.synviti.app.R;

import expo.modules.nextdose.NextDoseActionReceiver;
import expo.modules.nextdose.NextDoseRecoveryReceiver;
import expo.modules.nextdose.NextDoseTakeActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Each instance carries a variant number that selects what getReturnType and convert do. The dose
 * methods are synchronized on the instance, so calls made through one shared instance run one at a
 * time.
 */
public final class NextDoseNotifier implements ValueConverter, WindowBoundsCalculator, ByteArrayConverter,
        CacheKeyUpdater, TaskContinuation, ResetCallback, BuilderFactory,
        DataConverter, TaskHandler, ResourceCallback {
    private static final String CHANNEL_ID = "next-dose";
    private static final String ACTIONS_PREFS = "next_dose_actions";
    /**
     * One fixed id, so each notify replaces the earlier notification and each cancel removes it.
     */
    private static final int NOTIFICATION_ID = 42017;
    private static final int REQUEST_TAKE = 101;
    private static final int REQUEST_SNOOZE = 102;
    /**
     * The expiry and quiet-end alarms target the same receiver and action, so only these request
     * codes keep their PendingIntents apart and let cancel find each one.
     */
    private static final int REQUEST_EXPIRY = 103;
    private static final int REQUEST_QUIET_END = 104;
    /**
     * Quiet hours wrap midnight: an hour h is quiet when h >= 22 or h < 7. For example, 23 and 3
     * are quiet, while 7 and 21 are not.
     */
    private static final int QUIET_START_HOUR = 22;
    private static final int QUIET_END_HOUR = 7;

    /**
     * Creates the variant-0 instance on first call under the class lock and returns that same
     * instance afterwards.
     */
    public static synchronized NextDoseNotifier getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new NextDoseNotifier(0);
        }
        return defaultInstance;
    }

    /**
     * Works out the node's absolute timeout and then inserts the node into the shared min-heap. On
     * first use, while head is still null, it also creates head and starts a daemon watchdog
     * thread.
     */
    public static final void scheduleTimeout(WatchdogTimeout node, long timeoutNanos, boolean hasDeadline) {
        if (WatchdogTimeout.head == null) {
            WatchdogTimeout.head = new WatchdogTimeout();
            Thread thread = new WatchdogThread("Okio Watchdog");
            thread.setDaemon(true);
            thread.start();
        }
        long now = System.nanoTime();
        // With both a timeout and a deadline, the earlier one wins. For example, now=1000, timeout
        // 500 and deadline 1300 give min(500, 300)+1000 = 1300.
        if (timeoutNanos != 0L && hasDeadline) {
            node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now;
        } else if (timeoutNanos != 0L) {
            node.timeoutAt = now + timeoutNanos;
        } else {
            // Having neither a timeout nor a deadline is rejected.
            if (!hasDeadline) {
                throw new AssertionError();
            }
            node.timeoutAt = node.deadlineNanoTime();
        }
        TimeoutHeap queue = WatchdogTimeout.queue;
        // The heap is 1-based: the size goes up first and becomes the new slot index. When that
        // index reaches the array length, the array doubles, so slot size stays in bounds.
        int size = queue.size + 1;
        queue.size = size;
        WatchdogTimeout[] items = queue.items;
        if (size == items.length) {
            WatchdogTimeout[] grown = new WatchdogTimeout[size * 2];
            System.arraycopy(items, 0, grown, 0, items.length);
            queue.items = grown;
        }
        queue.siftUp(size, node);
        // The watchdog only needs waking when the new timeout is the earliest one.
        if (node.heapIndex == 1) {
            WatchdogTimeout.condition.signal();
        }
    }

    /**
     * Integer.MAX_VALUE marks an open end, as parseContentRange produces, and prints as empty. For
     * example, 99 prints as "99".
     */
    public static final String formatRangeBound(int value) {
        if (value == Integer.MAX_VALUE) {
            return "";
        }
        return String.valueOf(value);
    }

    /**
     * Returns the expired node after taking it off the heap, or head when the heap stayed empty
     * for the whole idle period. It returns null when it only waited, so a caller must check
     * again.
     */
    public static WatchdogTimeout awaitTimeout() throws InterruptedException {
        TimeoutHeap queue = WatchdogTimeout.queue;
        // Slot 1 is the heap root, which holds the earliest timeout. Null there means the heap is
        // empty.
        WatchdogTimeout node = queue.items[1];
        if (node == null) {
            long start = System.nanoTime();
            WatchdogTimeout.condition.await(WatchdogTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // A node added during the wait, or a wake-up before the idle time has passed, gives
            // null instead of head.
            if (queue.items[1] == null
                    && System.nanoTime() - start >= WatchdogTimeout.IDLE_TIMEOUT_NANOS) {
                return WatchdogTimeout.head;
            }
            return null;
        }
        long now = System.nanoTime();
        // For example, timeoutAt 5000 and now 4200 wait 800 ns and then return null, because the
        // root may have changed while waiting.
        long waitNanos = node.timeoutAt - now;
        if (waitNanos > 0L) {
            WatchdogTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        queue.remove(node);
        node.state = 2;
        return node;
    }

    /**
     * A null header gives null. Otherwise the shared pattern must split the header into exactly
     * four parts: the unit, which must be "bytes", then start, end and total as ints.
     */
    public static ByteRange parseContentRange(String header) {
        if (header == null) {
            return null;
        }
        try {
            String[] parts = ByteRange.SPLIT_PATTERN.getValue().split(header);
            ArgumentChecks.checkArgument(parts.length == 4);
            ArgumentChecks.checkArgument(Objects.equals(parts[0], "bytes"));
            int start = Integer.parseInt(parts[1]);
            int end = Integer.parseInt(parts[2]);
            int total = Integer.parseInt(parts[3]);
            // The parts must satisfy start < end < total. For example, 0, 99, 1000 gives
            // ByteRange(0, 99), and 0, 999, 1000 reaches the last byte and gives ByteRange(0,
            // Integer.MAX_VALUE).
            ArgumentChecks.checkArgument(end > start);
            ArgumentChecks.checkArgument(total > end);
            // A range reaching the last byte is kept open-ended.
            if (end < total - 1) {
                return new ByteRange(start, end);
            }
            return new ByteRange(start, Integer.MAX_VALUE);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(String.format((Locale) null,
                    "Invalid Content-Range header value: \"%s\"", header), e);
        }
    }

    /**
     * Returns a status string for the outcome. The checks run in this order: no dose, expired,
     * expiry in quiet hours, now in quiet hours, notifications off, channel off, and finally
     * shown.
     */
    public synchronized String updateNotification(Context context, long nowMillis) {
        NextDoseStore store = NextDoseStore.INSTANCE;
        NextDoseState dose = store.load(context);
        // With no stored dose, the stored state is cleared and the notification and both reconcile
        // alarms are removed.
        if (dose == null) {
            store.clear(context);
            getNotificationManager(context).cancel(NOTIFICATION_ID);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(createReconcilePendingIntent(context, REQUEST_EXPIRY));
            alarmManager.cancel(createReconcilePendingIntent(context, REQUEST_QUIET_END));
            return "hidden";
        }
        if (dose.expiresAtMs <= nowMillis) {
            cancelAlarmsAndNotification(context, "hidden-expired");
            return "hidden-expired";
        }
        Calendar expiresAt = Calendar.getInstance();
        expiresAt.setTimeInMillis(dose.expiresAtMs);
        int expiryHour = expiresAt.get(Calendar.HOUR_OF_DAY);
        // A dose that expires in quiet hours is dropped entirely. For example, an expiry at 23:30
        // or 06:59 is dropped, while 07:00 or 21:59 goes on.
        if (expiryHour >= QUIET_START_HOUR || expiryHour < QUIET_END_HOUR) {
            cancelAlarmsAndNotification(context, "hidden-quiet-hours");
            return "hidden-quiet-hours";
        }
        // Alarms are set before the current-hour check. That way a dose kept during quiet hours
        // still gets its wake-up when quiet hours end, even while its notification is hidden.
        scheduleAlarms(context, dose, nowMillis);

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Unlike the expiry-hour check, being in quiet hours now keeps the stored dose and its
        // alarms, and only the notification is removed.
        if (hour >= QUIET_START_HOUR || hour < QUIET_END_HOUR) {
            getNotificationManager(context).cancel(NOTIFICATION_ID);
            return "hidden-quiet-hours";
        }
        // The helper is used here only to read the app-wide notifications-enabled flag.
        if (!new NotificationCanceler(context).notificationManager.areNotificationsEnabled()) {
            getNotificationManager(context).cancel(NOTIFICATION_ID);
            return "permission-denied";
        }
        NotificationManager manager = getNotificationManager(context);
        // This runs on every update. Re-creating an existing channel keeps the importance the user
        // set, which the next line reads back, so a channel the user turned off reports
        // IMPORTANCE_NONE.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Next dose", NotificationManager.IMPORTANCE_LOW));
        if (manager.getNotificationChannel(CHANNEL_ID).getImportance() == NotificationManager.IMPORTANCE_NONE) {
            getNotificationManager(context).cancel(NOTIFICATION_ID);
            return "channel-disabled";
        }
        showNotification(context, dose, nowMillis);
        return "shown";
    }

    /**
     * Compares user, member, medication and due time against the intent extras. A missing dueAtMs
     * reads as 0, and a missing string reads as null, which equals rejects.
     */
    public static boolean matchesDose(NextDoseState dose, Intent intent) {
        return dose.userId.equals(intent.getStringExtra("userId"))
                && dose.memberId.equals(intent.getStringExtra("memberId"))
                && dose.medId.equals(intent.getStringExtra("medId"))
                && dose.dueAtMs == intent.getLongExtra("dueAtMs", 0);
    }

    /**
     * Returns true only when the tap matches the stored dose and a take was recorded.
     */
    public synchronized boolean handleTakeIntent(NextDoseTakeActivity activity, Intent intent) {
        NextDoseState dose = NextDoseStore.INSTANCE.load(activity);
        if (dose == null) {
            cancelAlarmsAndNotification(activity, "hidden");
            return false;
        }
        // A tap for a dose that has since changed writes nothing and only refreshes the
        // notification for the current dose.
        if (!matchesDose(dose, intent)) {
            updateNotification(activity, System.currentTimeMillis());
            return false;
        }
        // Records the pending take with snoozeUntilMs 0. commit writes synchronously, so the
        // record is saved before the stored dose and notification are cleared below.
        SharedPreferences.Editor editor = activity.getSharedPreferences(ACTIONS_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("action", "take");
        editor.putString("userId", dose.userId);
        editor.putString("memberId", dose.memberId);
        editor.putString("medId", dose.medId);
        editor.putString("name", dose.name);
        editor.putLong("dueAtMs", dose.dueAtMs);
        editor.putLong("snoozeUntilMs", 0);
        editor.commit();

        cancelAlarmsAndNotification(activity, "hidden-take-pending");
        return true;
    }

    /**
     * The PendingIntents rebuilt here equal the scheduled ones because the intent, action and
     * request code match, which is what lets cancel find them.
     */
    public synchronized void cancelAlarmsAndNotification(Context context, String reason) {
        NextDoseStore.INSTANCE.clear(context);
        NotificationManager manager = getNotificationManager(context);
        manager.cancel(NOTIFICATION_ID);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createReconcilePendingIntent(context, REQUEST_EXPIRY));
        alarmManager.cancel(createReconcilePendingIntent(context, REQUEST_QUIET_END));
    }

    /**
     * Wipes every recorded action first, then all dose state, the notification and the alarms.
     */
    public synchronized void clearActions(ReactApplicationContext context) {
        context.getSharedPreferences(ACTIONS_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        cancelAlarmsAndNotification(context, "hidden-account-change");
    }

    public static NextDoseNotifier defaultInstance;
    /**
     * Shared instance for each variant. 4 and 5 select boolean-array and int-array conversion, and
     * the rest use the default branches.
     */
    public static final NextDoseNotifier variantOne = new NextDoseNotifier(1);
    public static final NextDoseNotifier variantTwo = new NextDoseNotifier(2);
    public static final NextDoseNotifier variantThree = new NextDoseNotifier(3);
    public static final NextDoseNotifier booleanArrayConverter = new NextDoseNotifier(4);
    public static final NextDoseNotifier intArrayConverter = new NextDoseNotifier(5);
    public static final NextDoseNotifier variantSix = new NextDoseNotifier(6);
    public static final NextDoseNotifier jobKey = new NextDoseNotifier(7);
    public static final NextDoseNotifier variantEight = new NextDoseNotifier(8);
    public static final NextDoseNotifier variantNine = new NextDoseNotifier(9);
    public static final NextDoseNotifier variantTen = new NextDoseNotifier(10);
    public static final NextDoseNotifier variantEleven = new NextDoseNotifier(11);

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Using the same request code gives back an equal PendingIntent, which cancel needs.
     * FLAG_UPDATE_CURRENT refreshes an existing one instead of making a duplicate.
     */
    public static PendingIntent createReconcilePendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context,NextDoseRecoveryReceiver.class);
        intent.setAction("expo.modules.nextdose.action.RECONCILE");
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotification(Context context, NextDoseState dose, long nowMillis) {
        // A chronometer base uses the elapsedRealtime clock, so the wall-clock time left is added
        // to it. For example, an expiry 90000 ms after now puts the base 90 s ahead, and the
        // countdown shows 1:30.
        long chronometerBase = SystemClock.elapsedRealtime() + (dose.expiresAtMs - nowMillis);
        RemoteViews collapsed = new RemoteViews(context.getPackageName(),
                R.layout.next_dose_notification);
        RemoteViews expanded = new RemoteViews(context.getPackageName(),
                R.layout.next_dose_notification_expanded);
        collapsed.setTextViewText(R.id.next_dose_name, dose.name);
        collapsed.setChronometer(R.id.next_dose_chronometer, chronometerBase, null, true);
        collapsed.setChronometerCountDown(R.id.next_dose_chronometer, true);
        expanded.setTextViewText(R.id.next_dose_name, dose.name);
        expanded.setChronometer(R.id.next_dose_chronometer, chronometerBase, null, true);
        expanded.setChronometerCountDown(R.id.next_dose_chronometer, true);
        // Only the expanded layout gets the labelled take and snooze buttons.
        expanded.setTextViewText(R.id.next_dose_take, dose.takeLabel);
        expanded.setTextViewText(R.id.next_dose_snooze, dose.snoozeLabel);
        // The take intent carries the same extras that matchesDose compares, so handleTakeIntent
        // can reject taps on an outdated notification.
        Intent take = new Intent(context, NextDoseTakeActivity.class);
        take.putExtra("userId", dose.userId);
        take.putExtra("memberId", dose.memberId);
        take.putExtra("medId", dose.medId);
        take.putExtra("dueAtMs", dose.dueAtMs);
        expanded.setOnClickPendingIntent(R.id.next_dose_take, PendingIntent.getActivity(context, REQUEST_TAKE, take, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent snooze = new Intent(context,NextDoseActionReceiver.class);
        snooze.putExtra("action", "snooze");
        snooze.putExtra("userId", dose.userId);
        snooze.putExtra("memberId", dose.memberId);
        snooze.putExtra("medId", dose.medId);
        snooze.putExtra("dueAtMs", dose.dueAtMs);
        expanded.setOnClickPendingIntent(R.id.next_dose_snooze, PendingIntent.getBroadcast(context, REQUEST_SNOOZE, snooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationBuilder builder = new NotificationBuilder(context, CHANNEL_ID);
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        // Icon from the manifest meta-data, then the "notification_icon" drawable, then the app icon.
        Bundle metaData = applicationInfo.metaData;
        // Zero means "not found" at each step of the fallback, which moves on to the next source.
        int icon = 0;
        if (metaData != null) {
            icon = metaData.getInt("expo.modules.notifications.default_notification_icon", 0);
        }
        if (icon == 0) {
            icon = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
            if (icon == 0) {
                icon = context.getApplicationInfo().icon;
            }
        }
        builder.notification.icon = icon;
        builder.color = Color.rgb(127, 212, 180);
        builder.contentView = collapsed;
        builder.bigContentView = expanded;
        builder.setStyle(new NotificationStyle(8));
        // Ongoing keeps the user from swiping it away. Alert-once keeps the repeated notify calls
        // from updateNotification from alerting again.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        // Tapping the body opens the app's launch activity and reuses it when it is on top.
        // Request code 100 stays apart from the other codes.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.contentIntent = PendingIntent.getActivity(context, 100, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        getNotificationManager(context).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Replaces both reconcile alarms. One goes at expiry, and one goes at the next quiet-hours
     * boundary when that boundary comes before expiry.
     */
    public static void scheduleAlarms(Context context, NextDoseState dose, long nowMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent expiryIntent = createReconcilePendingIntent(context, REQUEST_EXPIRY);
        PendingIntent quietEndIntent = createReconcilePendingIntent(context, REQUEST_QUIET_END);
        // Cancelling first matters for the quiet-end alarm, which may not be set again below.
        alarmManager.cancel(expiryIntent);
        alarmManager.cancel(quietEndIntent);
        // setAndAllowWhileIdle lets the alarm fire during device idle, though not at an exact
        // moment.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, dose.expiresAtMs, expiryIntent);
        // Next quiet-hours boundary: the end of quiet hours inside them, else their start.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // For example, at 23:15 the date moves to tomorrow with hour 7, giving 07:00 the next day.
        // At 03:00 it stays today at 07:00, and at 14:00 it becomes today at 22:00.
        if (hour >= QUIET_START_HOUR) {
            now.add(Calendar.DAY_OF_YEAR, 1);
        }
        now.set(Calendar.HOUR_OF_DAY, hour >= QUIET_START_HOUR || hour < QUIET_END_HOUR ? QUIET_END_HOUR : QUIET_START_HOUR);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long quietEnd = now.getTimeInMillis();
        // The boundary is skipped when it is not before expiry, since the expiry alarm reconciles
        // first.
        if (quietEnd > nowMillis && quietEnd < dose.expiresAtMs) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, quietEnd, quietEndIntent);
        }
    }

    public final int variant;
    public NextDoseNotifier(int variant) {
        this.variant = variant;
    }

    // The second argument is not used.
    public NextDoseNotifier(int variant, Object extra) {
        this.variant = variant;
    }

    /**
     * Data passed to this converter is read as an InputStream, which toInputStream produces from
     * bytes.
     */
    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public ValueReturnType getReturnType() {
        switch (variant) {
            // The octal literals 04 and 05 equal 4 and 5, which matches the cases in convert.
            case 04: return ValueReturnType.BOOLEAN_ARRAY;
            case 05: return ValueReturnType.INT_ARRAY;
            default: return ValueReturnType.STRING;
        }
    }

    /**
     * Maps a view's pointer-events setting to a hit-test mode. A view that does not implement the
     * interface counts as AUTO.
     */
    public static HitTestMode resolveTouchTarget(View view) {
        ViewPointerEvents pointerEvents = (view instanceof PointerEventsView) ?
                ((PointerEventsView)view).getPointerEvents() : ViewPointerEvents.AUTO;
        // For a disabled view, AUTO becomes BOX_NONE and BOX_ONLY becomes NONE. Other values fall
        // through to the normal mapping.
        if (!view.isEnabled()) {
            if (pointerEvents == ViewPointerEvents.AUTO) {
                return HitTestMode.BOX_NONE;
            }
            if (pointerEvents == ViewPointerEvents.BOX_ONLY) {
                return HitTestMode.NONE;
            }
        }
        // The mapping goes by ordinal, so it depends on the declaration order of
        // ViewPointerEvents. Reordering its constants would change the result.
        switch (pointerEvents.ordinal()) {
            case 0: return HitTestMode.NONE;
            case 1: return HitTestMode.BOX_NONE;
            case 2: return HitTestMode.BOX_ONLY;
            case 3: return HitTestMode.AUTO;
            default: {WhenErrors.noBranchMatched(); return null;}
        }
    }

    @Override
    public void updateCacheKey(byte[] bytes, Object obj, MessageDigest messageDigest) {

    }

    @Override
    public Rect computeWindowBounds(Activity activity) {
        Rect rect = new Rect();
        WindowManager windowManager = activity.getWindowManager();
        Configuration configuration = activity.getResources().getConfiguration();
        try {
            Field windowConfiguration = Configuration.class.getDeclaredField("windowConfiguration");
            windowConfiguration.setAccessible(true);
            Object windowConfigurationInstance = windowConfiguration.get(configuration);
            if (activity.isInMultiWindowMode()) {
                Method getBounds = windowConfigurationInstance.getClass().getDeclaredMethod("getBounds");
                rect.set((Rect)getBounds.invoke(windowConfigurationInstance));
            } else {
                Method getAppBounds = windowConfigurationInstance.getClass().getDeclaredMethod("getAppBounds");
                rect.set((Rect)getAppBounds.invoke(windowConfigurationInstance));
            }
        } catch (Exception e) {
            // Only reflection failures fall back to the default display size. Any other exception
            // is rethrown unchanged.
            if (e instanceof NoSuchFieldException || e instanceof NoSuchMethodException || e instanceof IllegalAccessException || e instanceof InvocationTargetException) {
                Log.w(WindowBoundsCalculatorCompanion.TAG, e);
                windowManager.getDefaultDisplay().getRectSize(rect);
            } else {
                throw sneakyThrow(e);
            }
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        // App bounds leave out the navigation bar, so its height is added back on whichever edge
        // then meets the real screen size. For example, a real height of 2400, bottom 2274 and bar
        // 126 give 2274+126=2400, so bottom becomes 2400.
        if (!activity.isInMultiWindowMode()) {
            Resources resources = activity.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
            if (rect.bottom + navigationBarHeight == point.y) {
                rect.bottom += navigationBarHeight;
            } else if (rect.right + navigationBarHeight == point.x) {
                rect.right += navigationBarHeight;
            } else if (rect.left == navigationBarHeight) {
                rect.left = 0;
            }
        }
        // If the rectangle is still smaller than the real screen, the cutout is read from the
        // hidden DisplayInfo.
        if (!activity.isInMultiWindowMode() && (rect.width() < point.x || rect.height() < point.y)) {
            DisplayCutout displayCutout = null;
            try {
                Class<?> displayInfoClass = Class.forName("android.view.DisplayInfo");
                Constructor displayInfoConstructor = displayInfoClass.getConstructor();
                displayInfoConstructor.setAccessible(true);
                Object displayInfo = displayInfoConstructor.newInstance();
                Method getDisplayInfo = defaultDisplay.getClass().getDeclaredMethod("getDisplayInfo", displayInfo.getClass());
                getDisplayInfo.setAccessible(true);
                getDisplayInfo.invoke(defaultDisplay, displayInfo);
                Field displayCutoutField = displayInfo.getClass().getDeclaredField("displayCutout");
                displayCutoutField.setAccessible(true);
                Object displayCutoutInstance = displayCutoutField.get(displayInfo);
                if (displayCutoutInstance instanceof DisplayCutout) {
                    displayCutout = (DisplayCutout) displayCutoutInstance;
                }
            } catch (Exception e) {
                // After a reflection failure the step is logged and continues with no cutout, so
                // the bounds are left as they are.
                if (e instanceof ClassNotFoundException || e instanceof NoSuchMethodException || e instanceof NoSuchFieldException || e instanceof IllegalAccessException || e instanceof InvocationTargetException || e instanceof InstantiationException) {
                    Log.w(WindowBoundsCalculatorCompanion.TAG, e);
                } else {
                    throw sneakyThrow(e);
                }
            }
            // Each edge that sits exactly at its safe inset is pushed out to the screen edge. For
            // example, top 80 with a top safe inset of 80 becomes 0.
            if (displayCutout != null) {
                if (rect.left == displayCutout.getSafeInsetLeft()) {
                    rect.left = 0;
                }
                if (point.x - rect.right == displayCutout.getSafeInsetRight()) {
                    rect.right += displayCutout.getSafeInsetRight();
                }
                if (rect.top == displayCutout.getSafeInsetTop()) {
                    rect.top = 0;
                }
                if (point.y - rect.bottom == displayCutout.getSafeInsetBottom()) {
                    rect.bottom += displayCutout.getSafeInsetBottom();
                }
            }
        }
        return rect;
    }

    @Override
    public BaseBuilder createBuilder(ProtoType protoType, String name, TypeSpec firstType, TypeSpec secondType) {
        throw new IllegalArgumentException("This method should not be used.");
    }

    @Override
    public Object convert(Object obj) {
        WritableArray createArray;
        switch (variant) {
            case 4:
                boolean[] values = (boolean[]) obj;
                if (values == null) {
                    return null;
                }
                createArray = Arguments.createArray();
                for (boolean value : values) {
                    createArray.pushBoolean(value);
                }
                return createArray;
            case 5:
                int[] numbers = (int[]) obj;
                if (numbers == null) {
                    return null;
                }
                createArray = Arguments.createArray();
                for (int number : numbers) {
                    createArray.pushInt(number);
                }
                return createArray;
            default:
                URL url = (URL) obj;
                if (url == null) {
                    return null;
                }
                return url.toString();
        }
    }

    @Override
    public Object then(TaskHandle result) throws IOException {
        if (result.isSuccessful()) {
            return (Bundle) result.getResult();
        }
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            Log.d("Rpc", "Error making request: "+result.getException());
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", result.getException());
    }

    @Override
    public void reset(Object obj) {
        ((List) obj).clear();
    }

    /**
     * Listeners hear before and after System.load. The after call gets the thrown error, or null
     * on success, and runs in finally so it happens either way.
     */
    public void loadNativeLibrary(int flags, String name) {
        NativeLoadListener[] listeners = NativeLoadHooks.listeners.get();
        if (listeners != null) {
            for (NativeLoadListener listener : listeners) {
                listener.onLoadStart(name, flags);
            }
        }
        Throwable error = null;
        try {
            System.load(name);
        } catch (Throwable t) {
            error = t;
            throw t;
        } finally {
            // The listener array is read again at this point, so the end callbacks go to whichever
            // listeners are registered now.
            NativeLoadListener[] listenersAfter = NativeLoadHooks.listeners.get();
            if (listenersAfter != null) {
                for (NativeLoadListener listener : listenersAfter) {
                    listener.onLoadEnd(name, error);
                }
            }
        }
    }

    @Override
    public Object toInputStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
