/*
 * Adapts one of three handle types to a cancellation callback, chosen by kind: 0 cancels a
 * ScheduledFuture, 1 passes the cause to a user function, and any other value disposes a
 * Disposable.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.functions.Function1;

public final class CancelHandler implements CancellationCallback {
    public final int kind;
    public final Object handle;

    public CancelHandler(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final void invoke(Throwable cause) {
        int kind = this.kind;
        Object handle = this.handle;
        switch (kind) {
            case 0:
                ((ScheduledFuture) handle).cancel(false);
                return;
            case 1:
                ((Function1) handle).invoke(cause);
                return;
            default:
                ((Disposable) handle).dispose();
                return;
        }
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        Object handle = this.handle;
        switch (kind) {
            case 0:
                return "CancelFutureOnCancel[" + handle + ']';
            case 1:
                // Names the user function's class and this handler's hex address instead of
                // printing the function itself.
                return "CancelHandler.UserSupplied[" + ((Function1) handle).getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this) + ']';
            default:
                return "DisposeOnCancel[" + handle + ']';
        }
    }
}
