/*
 * Optional deadline in nanoTime units. Reading it before it is set throws IllegalStateException,
 * and the setter returns this for chaining.
 */
package unnamed;

public class IoTimeout {
    private boolean hasDeadline;
    private long deadlineNanoTime;

    public long deadlineNanoTime() {
        if (!hasDeadline) IllegalStateHelper.fail("No deadline");
        return deadlineNanoTime;
    }

    public IoTimeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }
}
