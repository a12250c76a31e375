package unnamed

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object AlarmStorage {
  /** The stored alarms (prefs important_alarms_v1, key alarms); none stored gives an empty list. */
  @JvmStatic
  fun load(context: Context): List<AlarmRecord> {
    val array = JSONArray(context.getSharedPreferences("important_alarms_v1", Context.MODE_PRIVATE).getString("alarms", null) ?: return emptyList())
    return (0 until array.length()).map { NativeUtils.parseAlarm(array.getJSONObject(it), true) }
  }

  /** Writes the keys parseAlarm reads back (firedAtMs as ringingAtMs); nulls are left out. */
  @JvmStatic
  fun save(context: Context, alarms: List<AlarmRecord>): Boolean {
    val array = JSONArray()
    alarms.forEach {
      val labels = JSONObject().put("stop", it.labels.stop).put("snooze", it.labels.snooze).put("take", it.labels.take)
        .put("openTest", it.labels.openTest).put("openActivity", it.labels.openActivity)
      array.put(
        JSONObject().put("alarmId", it.id).put("kind", it.kind).put("itemId", it.itemId).put("userId", it.userId)
          .put("memberId", it.memberId).put("memberName", it.memberName).put("title", it.title).put("body", it.body)
          .put("localTime", it.localTime).putOpt("startDate", it.startDate).putOpt("endDate", it.endDate)
          .put("originalDueAtMs", it.originalDueAtMs).put("deviceTestId", it.deviceTestId).put("labels", labels)
          .put("oneShot", it.oneShot).put("nextTriggerAtMs", it.nextTriggerAtMs)
          .putOpt("requestedNextTriggerAtMs", it.requestedNextTriggerAtMs).putOpt("ringingAtMs", it.firedAtMs)
          .putOpt("snoozedFromMs", it.snoozedFromMs)
      )
    }
    return context.getSharedPreferences("important_alarms_v1", Context.MODE_PRIVATE).edit().putString("alarms", array.toString()).commit()
  }

  /** True when [type] is a subtype of non-null Any: not nullable, and a class or with such a supertype. */
  fun isSubtypeOfAny(state: TypeCheckerContext, type: SimpleTypeNode, policy: SupertypePolicy): Boolean {
    if (type.isNullable()) return false
    val constructor = type.typeConstructor()
    if (constructor.declaration() is ClassModel) return true
    // A constructor met again on this path counts as false.
    if (!state.visited.add(constructor)) return false
    return constructor.supertypes().any {
      isSubtypeOfAny(state, when (policy) { SupertypePolicy.LOWER -> FlexibleBounds.lowerOf(it.unwrap()) }, policy)
    }
  }
}
