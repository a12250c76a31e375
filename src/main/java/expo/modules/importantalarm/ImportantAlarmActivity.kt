/*
 * Shows a full-screen alarm over the lock screen for one stored alarm firing, picked by the
 * alarmId and triggerAtMs intent extras. onCreate first wakes the screen. It then loads the
 * matching record under the same lock the receiver uses. A missing, stale or expired record closes
 * the activity, and an expired or late one is also dismissed through the scheduler. The rest
 * builds the view in code: title, optional member name, body, a kind-specific action button, then
 * Stop and Snooze buttons, each wrapping an AlarmActionTask with its own integer code.
 */
package expo.modules.importantalarm

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import unnamed.AlarmActionTask
import unnamed.AlarmRecord
import unnamed.AlarmScheduleMath
import unnamed.AlarmStorage
import unnamed.KindTag
import unnamed.LockScreenHelper

class ImportantAlarmActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // From API 27 (O_MR1) the helper calls are used; earlier versions fall back to the window
    // flags below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      LockScreenHelper.showOverLockScreen(this)
      LockScreenHelper.turnScreenOn(this)
    } else {
      @Suppress("DEPRECATION")
      window.addFlags(
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
      )
    }

    // Missing extras become a blank id and 0, which the check inside the lock rejects, so the
    // activity finishes.
    val alarmId = intent.getStringExtra("alarmId") ?: ""
    val triggerAtMs = intent.getLongExtra("triggerAtMs", 0L)

    // Locking on the scheduler keeps this lookup and any dismissal from interleaving with the
    // receiver's rebuild, which takes the same lock.
    val alarm: AlarmRecord? = synchronized(KindTag.alarmScheduler) {
      if (alarmId.isBlank() || triggerAtMs <= 0L) return@synchronized null
      // Matching on firedAtMs too means an intent for an older trigger finds no record, and
      // the activity closes.
      val found = AlarmStorage.load(this).find { it.id == alarmId && it.firedAtMs == triggerAtMs }
        ?: return@synchronized null
      // Example: an alarm triggered at 10:00 and opened at 10:31 is 31 minutes late, above the
      // 30-minute limit, so it is dismissed and the activity closes.
      val now = System.currentTimeMillis()
      // Expired or more than 30 minutes late: dismiss instead of showing
      if (AlarmScheduleMath.isExpired(found, now) || now - triggerAtMs > 1000L * 60 * 30) {
        KindTag.alarmScheduler.dismissAlarm(this, alarmId, triggerAtMs)
        return@synchronized null
      }
      found
    }
    if (alarm == null) {
      finish()
      return
    }

    val bgColor = Color.parseColor("#0d1117")
    val accentColor = Color.rgb(127, 212, 180)
    val primaryTextColor = Color.rgb(230, 237, 243)
    val secondaryTextColor = Color.rgb(177, 192, 204)
    // 24 dp converted to pixels; toPx truncates rather than rounds.
    val padding = 24.toPx()

    val root = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER_HORIZONTAL
      setPadding(padding, padding, padding, padding)
      setBackgroundColor(bgColor)
    }

    root.addView(createTextView(alarm.title, 30, primaryTextColor, bold = true))

    if (alarm.memberName.isNotBlank()) {
      root.addView(createTextView(alarm.memberName, 18, accentColor, bold = true).apply {
        setPadding(0, 12.toPx(), 0, 0)
      })
    }

    root.addView(createTextView(alarm.body, 20, secondaryTextColor, bold = false).apply {
      setPadding(0, 20.toPx(), 0, 24.toPx())
    })

    // Kinds not listed here get no action button, the same as test; each button passes a different
    // integer code to AlarmActionTask.
    when (alarm.kind) {
      "medicine" -> root.addView(createButton(
        alarm.labels.take, accentColor, bgColor,
        AlarmActionTask(this, alarmId, triggerAtMs, 0)
      ))
      "activity" -> root.addView(createButton(
        alarm.labels.openActivity, accentColor, bgColor,
        AlarmActionTask(this, alarmId, triggerAtMs, 2)
      ))
      "test" -> {
        // No action button for test alarms — just Stop and Snooze.
      }
      "device_test" -> root.addView(createButton(
        alarm.labels.openTest, accentColor, bgColor,
        AlarmActionTask(this, alarmId, triggerAtMs, 1)
      ))
    }

    root.addView(createButton(
      alarm.labels.stop, Color.TRANSPARENT, accentColor,
      AlarmActionTask(this, alarmId, triggerAtMs, 4)
    ))

    root.addView(createButton(
      alarm.labels.snooze, Color.TRANSPARENT, primaryTextColor,
      AlarmActionTask(this, alarmId, triggerAtMs, 3)
    ))

    // The ScrollView keeps every button reachable when large text or a short screen makes the
    // content taller than the window.
    val layoutScroll = ScrollView(this).apply {
      setBackgroundColor(bgColor)
      addView(root, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      ))
    }
    setContentView(layoutScroll)
    // Keeps the display awake for as long as this alarm is on screen.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // onCreate reads the activity's intent, so it must be replaced before recreate, or the rebuilt
    // screen would look up the previous alarm.
    setIntent(intent)
    recreate()
  }

  /**
   * textSize is taken in sp; bold keeps the current typeface family and only adds the bold style.
   */
  fun createTextView(text: String, sizeSp: Int, color: Int, bold: Boolean): TextView {
    return TextView(this).apply {
      this.text = text
      textSize = sizeSp.toFloat()
      setTextColor(color)
      gravity = Gravity.CENTER
      textAlignment = View.TEXT_ALIGNMENT_CENTER
      if (bold) {
        setTypeface(typeface, Typeface.BOLD)
      }
    }
  }

  /**
   * action runs on every click and its return value is ignored; each button fills the width with 6
   * dp margins above and below.
   */
  fun createButton(text: String, bgColor: Int, textColor: Int, action: () -> Any?): Button {
    return Button(this).apply {
      this.text = text
      textSize = 17f
      setTextColor(textColor)
      setBackgroundColor(bgColor)
      minHeight = 52.toPx()
      setPadding(16.toPx(), 12.toPx(), 16.toPx(), 12.toPx())
      setOnClickListener { action() }
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        setMargins(0, 6.toPx(), 0, 6.toPx())
      }
    }
  }

  /**
   * Multiplies by display density and truncates: with density 2.625, 24 gives 63 and 12 gives 31
   * (31.5 cut down).
   */
  fun Int.toPx(): Int = (this * resources.displayMetrics.density).toInt()

  /**
   * Starts the app's launcher activity, as a VIEW of uri when one is given; this activity finishes
   * even when no launch intent exists.
   */
  fun openAppWithUri(uri: Uri?) {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    if (launchIntent != null) {
      launchIntent.flags =
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
      if (uri != null) {
        launchIntent.action = Intent.ACTION_VIEW
        launchIntent.data = uri
      }
      startActivity(launchIntent)
    }
    finish()
  }
}
