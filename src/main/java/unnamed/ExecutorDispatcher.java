package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Kind 4 posts to the main thread; any other kind runs the runnable at once on the calling thread.
public final class ExecutorDispatcher implements Executor {
    public final int kind;
    private Handler handler;

    public ExecutorDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable r) {
        if (this.kind != 4) {
            r.run();
            return;
        }
        Handler handler;
        synchronized (this) {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            handler = this.handler;
        }
        handler.post(r);
    }
}
