/*
 * Scheduled task that carries a time and a Runnable: run hands off to the Runnable, and toString
 * appends it to the base class text.
 */
package unnamed;

public final class DelayedRunnable extends ScheduledTask {
    public DelayedRunnable(long time, Runnable runnable) {
        super(time);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
        return super.toString()+runnable;
    }

    public final Runnable runnable;
}
