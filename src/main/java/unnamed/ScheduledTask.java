/*
 * Runnable tagged with a fixed time, which toString shows, for example ScheduledTask[time=5].
 */
package unnamed;

public abstract class ScheduledTask implements Runnable {
    public final long time;

    public ScheduledTask(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ScheduledTask[time=" + this.time + ']';
    }
}
