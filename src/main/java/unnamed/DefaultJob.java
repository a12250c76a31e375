/*
 * Keeps a cancellation cause in a volatile field and doubles as a single-entry context keyed by
 * NextDoseNotifier.jobKey.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.CancellationException;

// A root job: active until its first cancel; the context element under NextDoseNotifier.jobKey.
public final class DefaultJob implements JobHandle, CoroutineContextLike {
    /**
     * Volatile, so isActive sees a cancel made on another thread without locking.
     */
    private volatile CancellationException cancelCause;

    public DefaultJob() {
    }

    @Override
    public final boolean isActive() {
        return this.cancelCause == null;
    }

    @Override
    public final synchronized void cancel(CancellationException cause) {
        // Only the first cancel sets the cause, and later calls keep it; a null cause becomes a
        // default CancellationException.
        if (this.cancelCause == null) {
            this.cancelCause = cause != null ? cause : new CancellationException("Job was cancelled");
        }
    }

    @Override
    public final Object get(Object key) {
        return key == NextDoseNotifier.jobKey ? this : null;
    }

    @Override
    public final void copyInto(Map<Object, Object> into) {
        into.put(NextDoseNotifier.jobKey, this);
    }
}
