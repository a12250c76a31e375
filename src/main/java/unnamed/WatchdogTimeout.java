package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class WatchdogTimeout extends IoTimeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final long IDLE_TIMEOUT_MILLIS = 60_000L;
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    // The watchdog thread's sentinel; null while no watchdog runs.
    public static WatchdogTimeout head;
    public static final TimeoutHeap queue = new TimeoutHeap();

    public long timeoutAt;
    public int heapIndex;
    public int state;

    // Called on the watchdog thread when this timeout expires.
    protected void timedOut() {
    }
}
