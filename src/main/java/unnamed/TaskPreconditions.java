/*
 * Fail-fast checks. checkWorkerThread throws on the main looper's thread, and a thread without a
 * looper passes. checkNotNull returns its argument so it can be used inline.
 */
package unnamed;

import android.os.Looper;

public final class TaskPreconditions {
    public static final void checkWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    public static final <T> T checkNotNull(String message, T value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
