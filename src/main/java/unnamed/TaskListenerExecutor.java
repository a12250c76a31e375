/*
 * Pairs a listener with the executor it runs on. role records which constructor was used: 0 for
 * success, 1 for failure, 2 for cancel. TaskCompletionQueue.flush hands onComplete the finished
 * task, and onComplete posts the listener to the executor only when the task's outcome matches the
 * role. The three conditions exclude each other, so a completed task matches exactly one of them.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskListenerExecutor {
    private final Executor executor;
    private final int role;
    private final Object listener;

    public TaskListenerExecutor(Executor executor, SuccessListener listener) {
        this(executor, 0, listener);
    }

    public TaskListenerExecutor(Executor executor, FailureListener listener) {
        this(executor, 1, listener);
    }

    public TaskListenerExecutor(Executor executor, TaskHandle.CanceledListener listener) {
        this(executor, 2, listener);
    }

    private TaskListenerExecutor(Executor executor, int role, Object listener) {
        this.executor = executor;
        this.role = role;
        this.listener = listener;
    }

    public final void onComplete(TaskImpl task) {
        switch (this.role) {
            case 0:
                if (task.isSuccessful()) {
                    this.executor.execute(() -> ((SuccessListener) this.listener).onSuccess(task.getResult()));
                }
                return;
            case 1:
                // Failure means complete, not canceled and not successful, which leaves a stored
                // exception.
                if (!task.isSuccessful() && !task.canceled) {
                    this.executor.execute(() -> ((FailureListener) this.listener).onFailure(task.getException()));
                }
                return;
            default:
                if (task.canceled) {
                    this.executor.execute(() -> ((TaskHandle.CanceledListener) this.listener).onCanceled());
                }
        }
    }
}
