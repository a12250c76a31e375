/*
 * Loops forever. Under WatchdogTimeout.lock it takes the node returned by
 * NextDoseNotifier.awaitTimeout and exits when that node is the head sentinel. It calls timedOut
 * after unlocking, so the callback never holds the lock. An interrupt is swallowed and the loop
 * repeats, and a null node also just repeats the loop.
 */
package unnamed;

public final class WatchdogThread extends Thread {
    public WatchdogThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                WatchdogTimeout node;
                WatchdogTimeout.lock.lock();
                try {
                    node = NextDoseNotifier.awaitTimeout();
                    // The idle sentinel came back: the queue stayed empty, so the watchdog exits.
                    if (node == WatchdogTimeout.head) {
                        WatchdogTimeout.head = null;
                        return;
                    }
                } finally {
                    WatchdogTimeout.lock.unlock();
                }
                if (node != null) node.timedOut();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
