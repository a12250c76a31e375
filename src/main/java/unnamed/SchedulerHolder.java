/*
 * Process-wide holder of one worker pool sized by SchedulerLimits; every submitted task goes
 * straight into that pool's executor.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SchedulerHolder {
    public static final SchedulerHolder INSTANCE = new SchedulerHolder();
    public final WorkerPool scheduler = new WorkerPool(SchedulerLimits.maxPoolSize);

    // Daemon io-worker-N threads over one unbounded FIFO queue, so yielded work waits behind queued work.
    public static final class WorkerPool {
        private final AtomicInteger threadCount = new AtomicInteger();
        private final ThreadPoolExecutor executor;

        public WorkerPool(int size) {
            // Core and maximum sizes are equal, so the pool never grows past size. With the
            // unbounded queue, extra tasks wait rather than being rejected.
            this.executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
                // Numbering starts at 1 and keeps rising, so names are not reused after threads
                // time out.
                Thread thread = new Thread(runnable, "io-worker-" + this.threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
            // Lets even core threads exit after 60 idle seconds, so an idle pool ends up holding
            // no threads.
            this.executor.allowCoreThreadTimeOut(true);
        }

        /**
         * blocking and fair are ignored, so every task takes the same FIFO path.
         */
        public final void submit(Runnable block, boolean blocking, boolean fair) {
            this.executor.execute(block);
        }
    }
}
