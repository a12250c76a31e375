/*
 * Registered in all three listener roles, exactly one callback fires for a completed task, and it
 * releases any thread blocked on latch.await.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

// Releases its latch on success, failure or cancel.
public final class TaskWaiter implements SuccessListener, FailureListener, TaskHandle.CanceledListener {
    public final int kind;
    public final boolean flag;
    /**
     * Count of one: the first countDown releases the waiters, and later calls change nothing.
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    public TaskWaiter(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onSuccess(Object result) {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }
}
