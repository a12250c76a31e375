/*
 * Schedules runnables on some execution target and registers itself in a context map under one
 * shared KEY. Subclasses supply dispatch. limitedParallelism wraps this dispatcher in a view that
 * queues blocks and hands at most a given number of draining workers to it, with an optional name
 * label on top. Each worker drains the shared queue until it is empty, then frees its slot and
 * checks the queue again.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Dispatcher implements CoroutineContextLike {
    /**
     * Compared by identity in get, and used as the map key in copyInto, so every dispatcher fills
     * the same slot in a context map.
     */
    public static final Object KEY = new Object() {
        @Override
        public String toString() {
            return "Dispatcher";
        }
    };

    public abstract void dispatch(CoroutineContextLike context, Runnable block);

    public void dispatchYield(CoroutineContextLike context, Runnable block) {
        dispatch(context, block);
    }

    public Dispatcher limitedParallelism(int parallelism, String name) {
        ParallelismChecks.check(parallelism);
        Dispatcher view = new LimitedView(this, parallelism);
        // With a name, the limited view is wrapped so that toString returns the name, while
        // dispatch calls still reach the limited view.
        return name != null ? new LabeledDispatcher(view, name) : view;
    }

    @Override
    public final Object get(Object key) {
        return key == KEY ? this : null;
    }

    @Override
    public final void copyInto(Map<Object, Object> into) {
        into.put(KEY, this);
    }

    // Runs at most parallelism queued blocks at once on the target dispatcher.
    private static final class LimitedView extends Dispatcher implements Runnable {
        private final Dispatcher target;
        private final int parallelism;
        private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
        /**
         * Number of workers handed to the target and not yet finished, kept at or below
         * parallelism by the compare-and-set in startWorkers.
         */
        private final AtomicInteger running = new AtomicInteger();

        LimitedView(Dispatcher target, int parallelism) {
            this.target = target;
            this.parallelism = parallelism;
        }

        @Override
        public final void dispatch(CoroutineContextLike context, Runnable block) {
            this.queue.add(block);
            startWorkers(context);
        }

        private void startWorkers(CoroutineContextLike context) {
            while (!this.queue.isEmpty()) {
                // A failed compareAndSet loops and rereads the count. Example: with parallelism 2
                // and running 2, the method returns without dispatching, and the block waits in
                // the queue for a running worker.
                int count = this.running.get();
                if (count >= this.parallelism) {
                    return;
                }
                if (this.running.compareAndSet(count, count + 1)) {
                    this.target.dispatch(context, this);
                }
            }
        }

        @Override
        public final void run() {
            try {
                Runnable block;
                while ((block = this.queue.poll()) != null) {
                    block.run();
                }
            } finally {
                // The slot is freed before the queue is checked again, so a block added after the
                // last poll, while running was at its limit, still gets a worker.
                this.running.decrementAndGet();
                startWorkers(null);
            }
        }

        @Override
        public final String toString() {
            return this.target + ".limitedParallelism(" + this.parallelism + ')';
        }
    }
}
