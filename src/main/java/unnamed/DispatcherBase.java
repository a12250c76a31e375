/*
 * Serves as a base for dispatchers that count their users and run tasks queued in an unconfined
 * queue one at a time.
 */
package unnamed;

public abstract class DispatcherBase extends Dispatcher {
    public static final int INITIAL_STATE;
    /**
     * Packs two counters into one long: each unconfined use adds 2^32 and each other use adds 1,
     * so one unconfined use and two others give 2^32 + 2.
     */
    public long useCount;
    public boolean shared;
    public TaskDeque unconfinedQueue;

    static {
        INITIAL_STATE = 0;
    }

    public final void decrementUseCount(boolean unconfined) {
        long delta = unconfined ? 4294967296L : 1;
        long remaining = this.useCount - delta;
        this.useCount = remaining;
        // Shutdown happens only when the count reaches zero and at least one non-unconfined use
        // was ever registered.
        if (remaining <= 0) {
            if (this.shared) {
                shutdown();
            }
        }
    }

    public final void incrementUseCount(boolean unconfined) {
        long delta = unconfined ? 4294967296L : 1;
        this.useCount += delta;
        if (!unconfined) {
            this.shared = true;
        }
    }

    @Override
    public final Dispatcher limitedParallelism(int parallelism, String name) {
        ParallelismChecks.check(parallelism);
        if (name != null) {
            return new LabeledDispatcher(this, name);
        }
        return this;
    }

    public abstract long getNextTime();

    public abstract void shutdown();

    /**
     * Returns false when there is no queue or it is empty; otherwise runs exactly one task.
     */
    public final boolean processNextEvent() {
        TaskDeque queue = this.unconfinedQueue;
        if (queue == null) {
            return false;
        }
        QueuedTask task = queue.isEmpty() ? null : queue.removeFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
