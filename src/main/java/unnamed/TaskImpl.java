/*
 * State fields are guarded by the instance monitor. Each completing call marks completion and
 * stores its outcome inside the lock, then flushes the listener queue outside it, so listeners
 * never run while the task is locked. addListener queues first and then flushes if the task is
 * already complete, so a listener added late still runs. The queue's locked poll hands each entry
 * to exactly one flushing thread.
 */
package unnamed;

import java.util.concurrent.Executor;

// A task completed once, by result, exception or cancel; queued listeners run on completion.
public final class TaskImpl extends TaskHandle {
    /**
     * Volatile because TaskListenerExecutor reads it directly, without taking the task's lock.
     */
    public volatile boolean canceled;
    public final TaskCompletionQueue listeners = new TaskCompletionQueue();
    private boolean complete;
    private Object result;
    private Exception exception;

    @Override
    public final synchronized boolean isComplete() {
        return this.complete;
    }

    @Override
    public final synchronized boolean isSuccessful() {
        // A canceled task is complete but never successful, whatever result it holds.
        return this.complete && !this.canceled && this.exception == null;
    }

    @Override
    public final synchronized Object getResult() {
        return this.result;
    }

    @Override
    public final synchronized Exception getException() {
        return this.exception;
    }

    public final void setResult(Object result) {
        synchronized (this) {
            markComplete();
            this.result = result;
        }
        this.listeners.flush(this);
    }

    public final void setException(Exception exception) {
        synchronized (this) {
            markComplete();
            this.exception = exception;
        }
        this.listeners.flush(this);
    }

    public final void cancel() {
        synchronized (this) {
            markComplete();
            this.canceled = true;
        }
        this.listeners.flush(this);
    }

    private void markComplete() {
        // Runs before the outcome is stored, so a second completion throws and leaves the first
        // outcome untouched.
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
    }

    public final void flushIfComplete() {
        synchronized (this) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.flush(this);
    }

    @Override
    public final TaskHandle addListener(Executor executor, TaskHandle.CanceledListener listener) {
        this.listeners.add(new TaskListenerExecutor(executor, listener));
        flushIfComplete();
        return this;
    }
}
