/*
 * Static-only helper that is never instantiated. It runs a block and turns a RuntimeException
 * caused by InterruptedException into a CancellationException that keeps the interruption as its
 * cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function0;

public final class InterruptibleCalls {
    private InterruptibleCalls() {
    }

    /** Runs the block on the calling thread; an interruption surfaces as cancellation. */
    public static <T> T run(Function0<? extends T> block) {
        try {
            return block.invoke();
        } catch (RuntimeException e) {
            // Only the direct cause is checked, and other runtime exceptions pass through
            // unchanged.
            if (e.getCause() instanceof InterruptedException) {
                CancellationException cancelled = new CancellationException("Blocking call was interrupted");
                cancelled.initCause(e.getCause());
                throw cancelled;
            }
            throw e;
        }
    }
}
