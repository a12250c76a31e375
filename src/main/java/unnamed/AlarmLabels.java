/*
 * Holds the five button and link texts of one alarm as immutable strings, stored exactly as
 * passed. AlarmNotifications reads stop and snooze as its action titles.
 */
package unnamed;

public final class AlarmLabels {
    public final String stop;
    public final String snooze;
    public final String take;
    public final String openTest;
    public final String openActivity;

    public AlarmLabels(String stop, String snooze, String take, String openTest, String openActivity) {
        this.stop = stop;
        this.snooze = snooze;
        this.take = take;
        this.openTest = openTest;
        this.openActivity = openActivity;
    }
}
