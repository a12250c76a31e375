/*
 * Holds a single SuspendedWaiter in a final field set once at construction.
 */
package unnamed;

public final class BufferWaiter {
    public final SuspendedWaiter waiter;

    public BufferWaiter(SuspendedWaiter waiter) {
        this.waiter = waiter;
    }
}
