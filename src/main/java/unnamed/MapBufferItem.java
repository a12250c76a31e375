package unnamed;

import com.facebook.react.common.mapbuffer.ReadableMapBuffer;

// One map buffer entry, located by its bucket offset.
public final class MapBufferItem {
    public final ReadableMapBuffer buffer;
    public final int bucketOffset;

    public MapBufferItem(ReadableMapBuffer buffer, int bucketOffset) {
        this.buffer = buffer;
        this.bucketOffset = bucketOffset;
    }
}
