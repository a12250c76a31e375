/*
 * Runnable that runs a Callable and hands its outcome to a TaskImpl: the returned value through
 * setResult, or the failure through setException.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    public final TaskImpl task;
    public final int kind;
    public final Callable callable;

    public CallableTask(TaskImpl task, int kind, Callable callable) {
        this.task = task;
        this.kind = kind;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.task.setResult(this.callable.call());
        } catch (Exception e) {
            this.task.setException(e);
        } catch (Throwable t) {
            // Throwables that are not Exceptions, such as Errors, are wrapped in a
            // RuntimeException instead of escaping run.
            this.task.setException(new RuntimeException(t));
        }
    }
}
