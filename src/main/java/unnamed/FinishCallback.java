/*
 * Callback contract with one method, called when work finishes.
 */
package unnamed;

public interface FinishCallback {
    void onFinished();
}
