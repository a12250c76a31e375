/*
 * At least 64 threads, or one per processor when there are more, so 128 cores gives 128.
 */
package unnamed;

public final class SchedulerLimits {
    public static final int maxPoolSize = Math.max(64, Runtime.getRuntime().availableProcessors());
}
