/*
 * Read side of a task: completion, success, result and exception, plus registration of cancel
 * listeners that run on a given executor; TaskImpl implements it.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class TaskHandle {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();

    public abstract TaskHandle addListener(Executor executor, CanceledListener listener);

    public interface CanceledListener {
        void onCanceled();
    }
}
