/*
 * Global pool of up to eight spare buffer segments, kept as a singly linked stack under the class
 * lock.
 */
package unnamed;

public final class SegmentRecycler {
    private static final int MAX_SEGMENTS = 8;
    private static BufferSegment pool;
    private static int count;

    public static synchronized void recycle(BufferSegment segment) {
        // Reset happens before the capacity check, so even a segment that is not pooled comes back
        // empty.
        segment.pos = 0;
        segment.limit = 0;
        if (count == MAX_SEGMENTS) return;
        segment.next = pool;
        segment.prev = null;
        pool = segment;
        count++;
    }

    public static synchronized BufferSegment take() {
        BufferSegment segment = pool;
        // An empty pool falls back to a fresh segment, so take never returns null.
        if (segment == null) return new BufferSegment();
        pool = segment.next;
        segment.next = null;
        count--;
        return segment;
    }
}
