/*
 * Node of a doubly linked segment list that counts cleaned slots and unlinks itself once the count
 * reaches the subclass's segment size and its pointer count is zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SegmentBase {
    public final long id;
    public volatile SegmentBase prev;
    public volatile SegmentBase next;
    /**
     * Fixed at construction, so a non-zero value keeps this segment from ever being removed.
     */
    private final int pointers;
    private final AtomicInteger cleanedSlots = new AtomicInteger();
    private volatile boolean removed;

    public SegmentBase(long id, SegmentBase prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }

    public abstract int getSegmentSize();

    public abstract void tryResume(int index, CoroutineContextLike context);

    // Once every slot is cleaned and nothing points here, the segment is unlinked.
    public final void onCleaned() {
        // incrementAndGet lets exactly one caller see the count reach the size, such as the 32nd
        // of 32, so the unlink runs once.
        if (this.cleanedSlots.incrementAndGet() == getSegmentSize() && this.pointers == 0) {
            this.removed = true;
            SegmentBase prev = this.prev;
            SegmentBase next = this.next;
            // The null checks cover the first and last segments; each neighbor is linked past this
            // one.
            if (prev != null) {
                prev.next = next;
            }
            if (next != null) {
                next.prev = prev;
            }
        }
    }

    public final boolean isRemoved() {
        return this.removed;
    }
}
