/*
 * Covers the task helpers in NativeUtils: completed and callAsync tasks, blocking waits woken by
 * setResult, setException or cancel, and the timeout and main-thread rules. It also covers the two
 * executors and the NextDoseNotifier continuation. Blocking waits run on a separate thread via
 * await. failure unwraps the FutureTask's ExecutionException to reach what awaitTask threw.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Looper;
import java.io.IOException;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TaskAwaitTest {
    // Runs awaitTask on a worker; when pending, returns once the worker blocks in the wait.
    static FutureTask<Object> await(TaskHandle t) throws Exception {
        FutureTask<Object> f = new FutureTask<>(() -> NativeUtils.awaitTask(t));
        Thread th = new Thread(f);
        th.start();
        // Polls up to 500 times at 10 ms, about five seconds, and stops early once the task
        // completes or the worker parks in WAITING.
        for (int i = 0; i < 500 && !t.isComplete() && th.getState() != Thread.State.WAITING; i++) Thread.sleep(10);
        return f;
    }

    static Throwable failure(FutureTask<Object> f) throws Exception {
        // get throws ExecutionException whose cause is what awaitTask threw. A normal return hits
        // fail().
        try { f.get(5, SECONDS); fail(); return null; } catch (ExecutionException e) { return e.getCause(); }
    }

    @Test public void completedAndCallable() throws Exception {
        TaskImpl done = NativeUtils.completedTask("x");
        assertEquals("x", NativeUtils.getTaskResult(done));
        // A completed task rejects a second result.
        try { done.setResult("y"); fail(); } catch (IllegalStateException e) { assertEquals("Task is already complete", e.getMessage()); }
        Executor ex = r -> new Thread(r).start();
        assertEquals(42, await(NativeUtils.callAsync(() -> 42, ex)).get(5, SECONDS));
        Throwable t = failure(await(NativeUtils.callAsync(() -> { throw new IOException("boom"); }, ex)));
        // awaitTask wraps the task's IOException in an ExecutionException, so the message sits one
        // level further down.
        assertTrue(t instanceof ExecutionException);
        assertEquals("boom", t.getCause().getMessage());
        // Runnable::run runs the callable inline, so err is complete at once. An Error comes back
        // wrapped in a RuntimeException.
        TaskImpl err = NativeUtils.callAsync(() -> { throw new AssertionError(); }, Runnable::run);
        assertTrue(err.getException() instanceof RuntimeException && err.getException().getCause() instanceof AssertionError);
    }

    @Test public void pendingTaskWakesWaiter() throws Exception {
        TaskImpl ok = new TaskImpl(), bad = new TaskImpl(), gone = new TaskImpl();
        FutureTask<Object> a = await(ok), b = await(bad), c = await(gone);
        ok.setResult("r");
        bad.setException(new IOException("x"));
        // Each waiter is already blocked before its task settles, so the checks below show that
        // each completion path wakes it.
        gone.cancel();
        assertEquals("r", a.get(5, SECONDS));
        assertEquals("x", failure(b).getCause().getMessage());
        Throwable t = failure(c);
        assertTrue(t instanceof CancellationException);
        assertEquals("Task is already canceled", t.getMessage());
        TaskWaiter w = new TaskWaiter(18, false);
        gone.addListener(NativeUtils.DIRECT_EXECUTOR, w);
        // A listener added to an already-finished task runs straight away on DIRECT_EXECUTOR,
        // leaving the latch at zero.
        assertEquals(0, w.latch.getCount());
    }

    @Test public void awaitRules() throws Exception {
        FutureTask<Object> f = new FutureTask<>(() -> NativeUtils.awaitTaskWithTimeout(new TaskImpl(), 1));
        long start = System.nanoTime();
        new Thread(f).start();
        Throwable t = failure(f);
        assertTrue(t instanceof TimeoutException);
        assertEquals("Timed out waiting for Task", t.getMessage());
        // At least 0.9 seconds passed, so the timeout argument 1 is applied as roughly one second.
        assertTrue(System.nanoTime() - start >= 900_000_000L);
        // Under Robolectric the test body runs on the main looper thread, where both waits throw
        // IllegalStateException instead of blocking.
        try { NativeUtils.awaitTask(new TaskImpl()); fail(); } catch (IllegalStateException e) {
            assertEquals("Must not be called on the main application thread", e.getMessage());
        }
        try { NativeUtils.awaitTaskWithTimeout(new TaskImpl(), 1); fail(); } catch (IllegalStateException e) { }
    }

    @Test public void executors() {
        int[] ran = new int[2];
        NativeUtils.MAIN_THREAD_EXECUTOR.execute(() -> ran[0]++);
        NativeUtils.DIRECT_EXECUTOR.execute(() -> ran[1]++);
        // MAIN_THREAD_EXECUTOR posts to the main looper, so its task waits for idle().
        // DIRECT_EXECUTOR runs inline.
        assertEquals(0, ran[0]);
        assertEquals(1, ran[1]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran[0]);
    }

    @Test public void rpcContinuationAndBuilder() throws Exception {
        NextDoseNotifier n = NextDoseNotifier.getInstance();
        Bundle bundle = new Bundle();
        // then returns a completed task's Bundle unchanged.
        assertSame(bundle, n.then(NativeUtils.completedTask(bundle)));
        TaskImpl failed = new TaskImpl();
        Exception x = new Exception();
        failed.setException(x);
        // A failed task becomes an IOException with message SERVICE_NOT_AVAILABLE, and the
        // original exception as its cause.
        try { n.then(failed); fail(); } catch (IOException e) {
            assertEquals("SERVICE_NOT_AVAILABLE", e.getMessage());
            assertSame(x, e.getCause());
        }
        try { n.createBuilder(null, null, null, null); fail(); } catch (IllegalArgumentException e) {
            assertEquals("This method should not be used.", e.getMessage());
        }
    }
}
