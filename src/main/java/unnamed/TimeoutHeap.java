/*
 * Min-heap of watchdog timeouts keyed by timeoutAt. Every placement goes through place, which
 * records the slot in the node's heapIndex, so remove finds a node without searching; heapIndex 0
 * means the node is not in the heap. Comparing by difference keeps the order right even when
 * timeoutAt values wrap past Long.MAX_VALUE, as long as they lie within 2^63 of each other.
 */
package unnamed;

public final class TimeoutHeap {
    // 1-based min-heap on timeoutAt; slot 0 is unused.
    public WatchdogTimeout[] items = new WatchdogTimeout[8];
    public int size;

    public final void siftUp(int index, WatchdogTimeout node) {
        while (index > 1) {
            WatchdogTimeout parent = items[index >> 1];
            if (parent.timeoutAt - node.timeoutAt <= 0) break;
            place(index, parent);
            index >>= 1;
        }
        place(index, node);
    }

    public final void remove(WatchdogTimeout node) {
        int index = node.heapIndex;
        WatchdogTimeout last = items[size];
        items[size] = null;
        size--;
        node.heapIndex = 0;
        if (last == node) return;
        // The last node fills the hole. If moving it up left it in place, it may still be larger
        // than its children, so it is sifted down.
        siftUp(index, last);
        if (last.heapIndex == index) siftDown(index, last);
    }

    private void siftDown(int index, WatchdogTimeout node) {
        while (true) {
            int child = index << 1;
            if (child > size) break;
            if (child < size && items[child + 1].timeoutAt - items[child].timeoutAt < 0) child++;
            if (node.timeoutAt - items[child].timeoutAt <= 0) break;
            place(index, items[child]);
            index = child;
        }
        place(index, node);
    }

    private void place(int index, WatchdogTimeout node) {
        items[index] = node;
        node.heapIndex = index;
    }
}
