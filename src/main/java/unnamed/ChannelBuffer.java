package unnamed;

import java.util.concurrent.ConcurrentSkipListSet;

public class ChannelBuffer {
    // Global cell indices (segment id * SEGMENT_SIZE + index) of cancelled receive requests.
    public final ConcurrentSkipListSet<Long> cancelledRequests = new ConcurrentSkipListSet<>();

    public void onRequestCancelled(long globalIndex) {
        this.cancelledRequests.add(globalIndex);
    }
}
