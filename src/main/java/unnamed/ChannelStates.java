/*
 * Constants for a segmented channel: a segment size of 32 cells and distinct marker objects for
 * cell states.
 */
package unnamed;

public final class ChannelStates {
    public static final int SEGMENT_SIZE = 32;
    public static final Object INTERRUPTED_SEND = symbol("INTERRUPTED_SEND");
    public static final Object INTERRUPTED_RECEIVE = symbol("INTERRUPTED_RECEIVE");
    public static final Object RESUMING_BY_EXPAND = symbol("RESUMING_BY_EXPAND");
    public static final Object RESUMING_BY_RECEIVE = symbol("RESUMING_BY_RECEIVE");
    public static final Object DONE_RECEIVE = symbol("DONE_RECEIVE");
    public static final Object BUFFERED = symbol("BUFFERED");
    public static final Object CLOSED = symbol("CLOSED");

    /**
     * Each call makes a new anonymous Object, so markers compare only by identity; the name shows
     * up only in toString.
     */
    private static Object symbol(final String name) {
        return new Object() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
