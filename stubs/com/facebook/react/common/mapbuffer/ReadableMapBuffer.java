// Stand-in for React Native's ReadableMapBuffer: a little-endian map buffer (8-byte header, 12-byte buckets).
package com.facebook.react.common.mapbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReadableMapBuffer {
    // Entry count, the unsigned short at byte 2.
    public final int count;

    public ReadableMapBuffer(ByteBuffer buffer) {
        this.count = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getShort(2) & 0xFFFF;
    }

    public final int getKeyOffsetForBucketIndex(int bucketIndex) {
        return 8 + 12 * bucketIndex;
    }
}
