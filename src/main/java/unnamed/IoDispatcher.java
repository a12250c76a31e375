/*
 * Sends every block to the shared scheduler, and the third argument marks whether a dispatch is a
 * yield.
 */
package unnamed;

public final class IoDispatcher extends Dispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContextLike context, Runnable block) {
        SchedulerHolder.INSTANCE.scheduler.submit(block, true, false);
    }

    @Override
    public final void dispatchYield(CoroutineContextLike context, Runnable block) {
        SchedulerHolder.INSTANCE.scheduler.submit(block, true, true);
    }

    @Override
    public final Dispatcher limitedParallelism(int parallelism, String name) {
        ParallelismChecks.check(parallelism);
        // Below the pool's maximum size the parent class imposes the limit; at or above it no
        // limit is needed, so this dispatcher is returned, wrapped only when a name is given.
        if (parallelism < SchedulerLimits.maxPoolSize) {
            return super.limitedParallelism(parallelism, name);
        }
        return name != null ? new LabeledDispatcher(this, name) : this;
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
