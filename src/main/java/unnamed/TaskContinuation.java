/*
 * Continuation run with a task handle; it may return a value or throw.
 */
package unnamed;

public interface TaskContinuation {
    Object then(TaskHandle task) throws Exception;
}
