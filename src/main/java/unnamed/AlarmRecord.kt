/*
 * Defines the stored form of one alarm as an immutable data class that holds both its schedule and
 * its runtime state. hour, minute and repeatDays are parsed from the strings each time they are
 * read, so malformed text throws when it is accessed. sameScheduleAs compares schedule fields
 * only. copyRecord builds the next state while keeping fields chosen by a bit mask.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalTime

/** One important alarm as scheduled from JS and stored by AlarmStorage. */
data class AlarmRecord(
  @JvmField val id: String,
  @JvmField val kind: String,
  @JvmField val itemId: String,
  @JvmField val userId: String,
  @JvmField val memberId: String,
  @JvmField val memberName: String,
  @JvmField val title: String,
  @JvmField val body: String,
  @JvmField val localTime: String,
  @JvmField val startDate: String?,
  @JvmField val endDate: String?,
  @JvmField val originalDueAtMs: Long,
  @JvmField val deviceTestId: String,
  @JvmField val labels: AlarmLabels,
  @JvmField val oneShot: Boolean,
  @JvmField val nextTriggerAtMs: Long,
  @JvmField val requestedNextTriggerAtMs: Long?,
  @JvmField val firedAtMs: Long?,
  @JvmField val snoozedFromMs: Long?
) {
  /**
   * The time is parsed on every access, and a malformed localTime throws DateTimeParseException.
   */
  val hour: Int get() = LocalTime.parse(localTime).hour
  val minute: Int get() = LocalTime.parse(localTime).minute
  /**
   * A missing start or end date becomes LocalDate.MIN or LocalDate.MAX, so the range is open on
   * that side.
   */
  val repeatDays: ClosedRange<LocalDate>
    get() = (startDate?.let(LocalDate::parse) ?: LocalDate.MIN)..(endDate?.let(LocalDate::parse) ?: LocalDate.MAX)

  /**
   * id, texts, labels and the next, fired and snoozed times are ignored, so two records with
   * different state can still have the same schedule.
   */
  fun sameScheduleAs(o: AlarmRecord): Boolean =
    kind == o.kind && localTime == o.localTime && startDate == o.startDate && endDate == o.endDate &&
      originalDueAtMs == o.originalDueAtMs && oneShot == o.oneShot && requestedNextTriggerAtMs == o.requestedNextTriggerAtMs

  companion object {
    /**
     * Checks only the shape of the text: "9999-99-99" matches, although LocalDate.parse rejects
     * it.
     */
    @JvmField val DATE_PATTERN = Regex("\\d{4}-\\d{2}-\\d{2}")
    /**
     * Accepts 00:00 through 23:59 with two-digit hours, so "24:00" and "7:30" are rejected.
     */
    @JvmField val TIME_PATTERN = Regex("([01]\\d|2[0-3]):[0-5]\\d")

    /** Mask bits 15, 17 and 18 keep rec's own nextTriggerAtMs, firedAtMs and snoozedFromMs. */
    @JvmStatic
    fun copyRecord(rec: AlarmRecord, next: Long, firedAt: Long?, snoozedFrom: Long?, mask: Int): AlarmRecord = rec.copy(
      nextTriggerAtMs = if (mask and 0x8000 != 0) rec.nextTriggerAtMs else next,
      firedAtMs = if (mask and 0x20000 != 0) rec.firedAtMs else firedAt,
      snoozedFromMs = if (mask and 0x40000 != 0) rec.snoozedFromMs else snoozedFrom
    )
  }
}
