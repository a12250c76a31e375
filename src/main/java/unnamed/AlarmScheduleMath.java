/*
 * Converts epoch milliseconds to local dates and works out alarm times in the system default zone.
 * The start and end dates are inclusive, and a null date leaves that side open. nextTriggerTime
 * walks forward one day at a time from today, or from the range start if that is later, and
 * returns the first time that is strictly later than now. nextTriggerAfter parses the strings and
 * delegates to it.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;

// Alarm dates and times, read as local dates in the system zone.
public final class AlarmScheduleMath {
    private static LocalDate dateOf(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static boolean isWithinDateRange(long ms, String startDate, String endDate) {
        LocalDate date = dateOf(ms);
        // Both bounds are inclusive: a time on the end date itself is still within the range.
        return (startDate == null || !date.isBefore(LocalDate.parse(startDate)))
                && (endDate == null || !date.isAfter(LocalDate.parse(endDate)));
    }

    public static boolean allowsTriggerAt(AlarmRecord rec, long ms) {
        return isWithinDateRange(ms, rec.startDate, rec.endDate);
    }

    public static boolean isExpired(AlarmRecord rec, long now) {
        // An alarm counts as expired only from the day after its end date onward.
        return rec.endDate != null && dateOf(now).isAfter(LocalDate.parse(rec.endDate));
    }

    // The first instant after now at hour:minute on a day in days; null once days has ended.
    public static Long nextTriggerTime(long now, int hour, int minute, ClosedRange<LocalDate> days) {
        LocalDate day = dateOf(now);
        // Before the range starts, the search begins on its first day instead of today.
        if (day.isBefore(days.getStart())) {
            day = days.getStart();
        }
        for (; !day.isAfter(days.getEndInclusive()); day = day.plusDays(1)) {
            // For a local time that falls in a daylight-saving gap, java.time moves the time later
            // by the length of the gap.
            long ms = day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // The comparison is strict. If now is exactly 09:00 and the alarm time is 09:00, today
            // is skipped and tomorrow's 09:00 is returned.
            if (ms > now) {
                return ms;
            }
        }
        return null;
    }

    public static Long nextTriggerAfter(long now, String localTime, String startDate, String endDate) {
        LocalTime time = LocalTime.parse(localTime);
        return nextTriggerTime(now, time.getHour(), time.getMinute(), RangesKt.rangeTo(
                startDate == null ? LocalDate.MIN : LocalDate.parse(startDate),
                endDate == null ? LocalDate.MAX : LocalDate.parse(endDate)));
    }
}
