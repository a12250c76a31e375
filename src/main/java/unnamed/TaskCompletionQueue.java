package unnamed;

import java.util.ArrayDeque;

public final class TaskCompletionQueue {
    private final ArrayDeque<TaskListenerExecutor> queue = new ArrayDeque<>();

    public final synchronized void add(TaskListenerExecutor entry) {
        this.queue.addLast(entry);
    }

    // Each entry is taken off under the lock and run outside it, so it runs once even when flushes race.
    public final void flush(TaskImpl task) {
        while (true) {
            TaskListenerExecutor entry;
            synchronized (this) {
                entry = this.queue.pollFirst();
            }
            if (entry == null) {
                return;
            }
            entry.onComplete(task);
        }
    }
}
