/*
 * Immutable value for one stored dose notification: identifiers, due and expiry times in
 * milliseconds, display labels and the snooze flag.
 */
package unnamed;

// The one next-dose notification's dose, labels and expiry.
public final class NextDoseState {
    public final String userId;
    public final String memberId;
    public final String medId;
    public final long dueAtMs;
    public final long expiresAtMs;
    public final String name;
    public final String takeLabel;
    public final String snoozeLabel;
    public final boolean snoozed;

    public NextDoseState(String userId, String memberId, String medId, long dueAtMs, long expiresAtMs, String name, String takeLabel, String snoozeLabel, boolean snoozed) {
        this.userId = userId;
        this.memberId = memberId;
        this.medId = medId;
        this.dueAtMs = dueAtMs;
        this.expiresAtMs = expiresAtMs;
        this.name = name;
        this.takeLabel = takeLabel;
        this.snoozeLabel = snoozeLabel;
        this.snoozed = snoozed;
    }

    // Mask bits 4-7 keep s's own expiresAtMs, name, takeLabel and snoozeLabel.
    public static NextDoseState copy$default(NextDoseState s, long expiresAtMs, String name, String takeLabel, String snoozeLabel, int mask) {
        // userId, memberId, medId, dueAtMs and snoozed always come from s. For example, mask 48
        // (16 | 32) keeps s.expiresAtMs and s.name but takes the passed takeLabel and snoozeLabel.
        return new NextDoseState(s.userId, s.memberId, s.medId, s.dueAtMs,
                (mask & 16) != 0 ? s.expiresAtMs : expiresAtMs,
                (mask & 32) != 0 ? s.name : name,
                (mask & 64) != 0 ? s.takeLabel : takeLabel,
                (mask & 128) != 0 ? s.snoozeLabel : snoozeLabel, s.snoozed);
    }
}
