/*
 * Contract for a cancellable job that reports whether it is active.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobHandle {
    boolean isActive();

    void cancel(CancellationException cause);
}
