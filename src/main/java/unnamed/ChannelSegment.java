/*
 * Holds one segment of a channel buffer in an atomic array with two slots per cell: the even slot
 * holds the element and the odd slot holds its state. tryResume handles an interrupted waiter by
 * moving its cell to an interrupted state, clearing the element and, for receivers, telling the
 * owner which global cell was cancelled. casState, getState, setElement and setState all map a
 * cell index onto this slot layout.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends SegmentBase {
    public final ChannelBuffer owner;
    public final AtomicReferenceArray states;

    public ChannelSegment(long id, ChannelSegment previous, ChannelBuffer owner, int pointers) {
        super(id, previous, pointers);
        this.owner = owner;
        // Two slots per cell, so index i uses slots 2i and 2i+1.
        this.states = new AtomicReferenceArray(ChannelStates.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelStates.SEGMENT_SIZE;
    }

    @Override
    public final void tryResume(int index, CoroutineContextLike context) {
        int segmentSize = ChannelStates.SEGMENT_SIZE;
        // Indices at or above the segment size belong to senders.
        boolean isSender;
        // Indices from SEGMENT_SIZE upward mark a sender; SEGMENT_SIZE + 3, for example, is sender
        // cell 3.
        if (index >= segmentSize) {
            isSender = true;
        } else {
            isSender = false;
        }
        if (isSender) {
            index -= segmentSize;
        }
        int elementSlot = index * 2;
        this.states.get(elementSlot);
        // Loops until the state settles: transient resuming states and lost CAS races both retry.
        while (true) {
            Object state = getState(index);
            boolean isWaiter = state instanceof SuspendedWaiter;
            ChannelBuffer owner = this.owner;
            if (!isWaiter && !(state instanceof BufferWaiter)) {
                if (state != ChannelStates.INTERRUPTED_SEND && state != ChannelStates.INTERRUPTED_RECEIVE) {
                    if (state == ChannelStates.RESUMING_BY_EXPAND || state == ChannelStates.RESUMING_BY_RECEIVE) {
                        continue;
                    }
                    // Done, buffered and closed cells need no cleanup; any other unknown state
                    // fails.
                    if (state != ChannelStates.DONE_RECEIVE && state != ChannelStates.BUFFERED && state != ChannelStates.CLOSED) {
                        IllegalStateHelper.fail("unexpected state: ", state);
                        return;
                    }
                } else {
                    // The cell is already interrupted, so only the element reference is dropped.
                    setElement(index, null);
                    if (isSender) {
                        owner.getClass();
                        return;
                    }
                }
            } else {
                // A waiter is still parked here, so its state is swapped for the matching
                // interrupted marker before cleanup.
                if (!casState(state, index, isSender ? ChannelStates.INTERRUPTED_SEND : ChannelStates.INTERRUPTED_RECEIVE)) {
                    continue;
                }
                setElement(index, null);
                // Only receivers notify the owner, since the flag passed is !isSender.
                cleanElement(index, !isSender);
                if (isSender) {
                    owner.getClass();
                }
            }
            return;
        }
    }

    public final boolean casState(Object expected, int index, Object update) {
        int slot = (index * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.states;
            if (atomicReferenceArray.compareAndSet(slot, expected, update)) {
                return true;
            }
        } while (atomicReferenceArray.get(slot) == expected);
        return false;
    }

    public final Object getState(int index) {
        return this.states.get((index * 2) + 1);
    }

    public final void cleanElement(int index, boolean notifyOwner) {
        if (notifyOwner) {
            ChannelBuffer owner = this.owner;
            owner.getClass();
            // Converts to a global cell number, so cell 5 of segment 2 becomes 2 * SEGMENT_SIZE +
            // 5.
            owner.onRequestCancelled(this.id * ChannelStates.SEGMENT_SIZE + index);
        }
        onCleaned();
    }

    public final void setElement(int index, Object element) {
        this.states.set(index * 2, element);
    }

    public final void setState(int index, Object state) {
        this.states.set((index * 2) + 1, state);
    }
}
