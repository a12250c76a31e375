/*
 * Exercises coroutine-style plumbing: scopes built from a dispatcher and an optional job, the IO
 * dispatcher and its parallelism-limited views, event-loop use counters with the unconfined queue,
 * cancel handlers and delayed tasks, and cancellation of channel segment cells. The tests share
 * only the static IO singleton. Each test builds its own buffers, segments and latches, so the
 * tests do not depend on the order they run in.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class DispatcherScopeTest {
    static final IoDispatcher IO = IoDispatcher.INSTANCE;

    @Test public void scopeCreateAndCancel() {
        // createScope adds a fresh DefaultJob when the context has none, so the scope's context
        // answers both the job key and the dispatcher key.
        ContextScope s = NativeUtils.createScope(IO);
        assertTrue(s.getContext().get(NextDoseNotifier.jobKey) instanceof DefaultJob);
        assertSame(IO, s.getContext().get(Dispatcher.KEY));
        DefaultJob j = new DefaultJob();
        // When the context already carries a job, createScope keeps that same job instead of
        // adding another.
        assertSame(j, NativeUtils.createScope(j.plus(IO)).getContext().get(NextDoseNotifier.jobKey));
        assertTrue(NativeUtils.isScopeActive(s));
        NativeUtils.cancelScope(s, null);
        assertFalse(NativeUtils.isScopeActive(s));
        // A ContextScope built directly has no job, yet it still reports active; cancelling it
        // throws, and the message ends with the scope's toString.
        ContextScope bare = new ContextScope(IO);
        assertTrue(NativeUtils.isScopeActive(bare));
        try { NativeUtils.cancelScope(bare, null); fail(); } catch (IllegalStateException e) {
            assertEquals("Scope cannot be cancelled because it does not have a job: ContextScope(Dispatchers.IO)", e.getMessage());
        }
    }

    @Test public void ioDispatch() throws Exception {
        String[] name = new String[1];
        CountDownLatch ran = new CountDownLatch(1);
        // Recording the worker's thread name shows that the task ran on an IO worker thread, not
        // on the caller's thread.
        IO.dispatch(null, () -> { name[0] = Thread.currentThread().getName(); ran.countDown(); });
        assertTrue(ran.await(5, SECONDS));
        assertTrue(name[0], name[0].startsWith("io-worker-"));
        assertEquals("Dispatchers.IO", IO.toString());
    }

    @Test public void limitedParallelism() throws Exception {
        Dispatcher d = IO.limitedParallelism(2, null);
        AtomicInteger cur = new AtomicInteger(), max = new AtomicInteger();
        // The pair latch makes the first two tasks wait for each other, so both must run at once
        // and max reaches 2. The sleep keeps them overlapping, so a third concurrent task would
        // push max to 3 if the limit leaked.
        CountDownLatch done = new CountDownLatch(20), pair = new CountDownLatch(2);
        for (int i = 0; i < 20; i++) d.dispatch(null, () -> {
            max.accumulateAndGet(cur.incrementAndGet(), Math::max);
            pair.countDown();
            try { pair.await(5, SECONDS); Thread.sleep(20); } catch (InterruptedException e) { }
            cur.decrementAndGet();
            done.countDown();
        });
        assertTrue(done.await(10, SECONDS));
        assertEquals(2, max.get());
        // A named view reports its name even at parallelism 1000. An unnamed request at 1000
        // returns IO itself, and a parallelism of 0 is rejected.
        assertEquals("db", IO.limitedParallelism(1000, "db").toString());
        assertSame(IO, IO.limitedParallelism(1000, null));
        try { IO.limitedParallelism(0, null); fail(); } catch (IllegalArgumentException e) { }
    }

    @Test public void eventLoopCounts() {
        int[] shut = new int[1];
        DispatcherBase b = new DispatcherBase() {
            public long getNextTime() { return 0; }
            public void shutdown() { shut[0]++; }
            public void dispatch(CoroutineContextLike c, Runnable r) { }
        };
        // Raising and lowering the unconfined count (true) never shuts down. Dropping the plain
        // count back to zero calls shutdown exactly once.
        b.incrementUseCount(true);
        b.decrementUseCount(true);
        assertEquals(0, shut[0]);
        b.incrementUseCount(false);
        b.decrementUseCount(false);
        assertEquals(1, shut[0]);
        // processNextEvent returns false both with no queue and with an empty queue. It returns
        // true only after it has run a queued task.
        assertFalse(b.processNextEvent());
        b.unconfinedQueue = new TaskDeque();
        assertFalse(b.processNextEvent());
        b.unconfinedQueue.addLast(new QueuedTask() { public void run() { shut[0] = 9; } });
        assertTrue(b.processNextEvent());
        assertEquals(9, shut[0]);
    }

    @Test public void cancelHandlersAndDelayed() {
        Throwable e = new Exception();
        Throwable[] got = new Throwable[1];
        // Mode 1 wraps a Function1 and passes the cause through unchanged.
        new CancelHandler(1, (kotlin.jvm.functions.Function1<Throwable, Object>) t -> got[0] = t).invoke(e);
        assertSame(e, got[0]);
        ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
        ScheduledFuture<?> f = ses.schedule(() -> { }, 1, TimeUnit.HOURS);
        // Mode 0 cancels a future, and needs no cause, so invoke(null) is enough.
        new CancelHandler(0, f).invoke(null);
        assertTrue(f.isCancelled());
        ses.shutdownNow();
        // Mode 2 disposes a Disposable, and its toString begins with "DisposeOnCancel[".
        CancelHandler h = new CancelHandler(2, (Disposable) () -> got[0] = null);
        h.invoke(e);
        assertNull(got[0]);
        assertTrue(h.toString().startsWith("DisposeOnCancel["));
        Runnable r = () -> got[0] = e;
        DelayedRunnable dr = new DelayedRunnable(5, r);
        dr.run();
        assertSame(e, got[0]);
        // toString joins the time and the wrapped runnable's own toString with no separator.
        assertEquals("ScheduledTask[time=5]" + r, dr.toString());
    }

    @Test public void channelCellCancel() {
        ChannelBuffer owner = new ChannelBuffer();
        // Segment id 2 with cell 3: interrupting a suspended waiter marks the cell
        // INTERRUPTED_RECEIVE and leaves states slot 6 null. It also records request 67 in the
        // owner, which is 2 × 32 cells + 3.
        ChannelSegment s = new ChannelSegment(2, null, owner, 0);
        s.setElement(3, "e");
        s.setState(3, new SuspendedWaiter() { });
        s.tryResume(3, null);
        assertSame(ChannelStates.INTERRUPTED_RECEIVE, s.getState(3));
        assertNull(s.states.get(6));
        assertEquals(Collections.singleton(67L), owner.cancelledRequests);
        s.setState(5, new BufferWaiter(null));
        // Index 37 reduces to cell 5 (37 mod 32). A BufferWaiter becomes INTERRUPTED_SEND and adds
        // no new cancelled request.
        s.tryResume(37, null);
        assertSame(ChannelStates.INTERRUPTED_SEND, s.getState(5));
        assertEquals(Collections.singleton(67L), owner.cancelledRequests);
        s.setState(7, "foo");
        try { s.tryResume(7, null); fail(); } catch (IllegalStateException e) { assertEquals("unexpected state: foo", e.getMessage()); }
    }

    @Test public void fullyCleanedSegmentIsUnlinked() {
        ChannelBuffer owner = new ChannelBuffer();
        // b sits in a three-segment chain. Only when all 32 of its cells are interrupted is b
        // removed, and then a and c are linked directly to each other.
        ChannelSegment a = new ChannelSegment(0, null, owner, 0), b = new ChannelSegment(1, a, owner, 0), c = new ChannelSegment(2, b, owner, 0);
        a.next = b;
        b.next = c;
        for (int i = 0; i < 32; i++) {
            assertFalse(b.isRemoved());
            b.setState(i, new SuspendedWaiter() { });
            b.tryResume(i, null);
        }
        assertTrue(b.isRemoved());
        assertSame(c, a.next);
        assertSame(a, c.prev);
    }
}
