/*
 * Byte buffer over a circular doubly linked ring of recycled segments, where head is the oldest
 * segment and head.prev is the tail.
 */
package unnamed;

public final class SegmentedBuffer {
    public BufferSegment head;
    public long size;

    // Returns the tail if it has room for min bytes, else links a new tail segment.
    public final BufferSegment writableSegment(int min) {
        if (head == null) {
            BufferSegment segment = SegmentRecycler.take();
            // A lone segment links to itself, which keeps the ring invariant.
            segment.next = segment;
            segment.prev = segment;
            head = segment;
            return segment;
        }
        BufferSegment tail = head.prev;
        // 8192 is the segment capacity. For example, limit 8000 with min 200 exceeds it, so a new
        // tail is pushed.
        if (tail.limit + min <= 8192) return tail;
        return tail.push(SegmentRecycler.take());
    }

    public final void skip(long byteCount) {
        while (byteCount > 0) {
            BufferSegment segment = head;
            // Each step is capped at the head's unread bytes; callers must not skip more than size
            // bytes, since each step reads head.
            int n = (int) Math.min(byteCount, segment.limit - segment.pos);
            segment.pos += n;
            size -= n;
            byteCount -= n;
            if (segment.pos == segment.limit) {
                // A drained segment leaves the ring and goes back to the recycler.
                head = segment.pop();
                SegmentRecycler.recycle(segment);
            }
        }
    }
}
