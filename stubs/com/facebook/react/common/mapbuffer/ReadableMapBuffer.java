// Stand-in for React Native's ReadableMapBuffer: a little-endian map buffer (8-byte header, 12-byte buckets).
package com.facebook.react.common.mapbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.MapValueType;

public class ReadableMapBuffer {
    public static final MapValueType[] r = MapValueType.values();
    // Entry count, the unsigned short at byte 2.
    public final int q;

    public ReadableMapBuffer(ByteBuffer buffer) {
        this.q = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getShort(2) & 0xFFFF;
    }

    public final int l(int bucketIndex) {
        return 8 + 12 * bucketIndex;
    }
}
