/*
 * Plain JUnit tests, without Robolectric, of map buffer iteration, border style parsing, the
 * byte-array stream source and its cache key, and the converters that turn Java arrays into JS
 * arrays.
 */
package unnamed;

import static org.junit.Assert.*;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.common.mapbuffer.ReadableMapBuffer;
import java.io.InputStream;
import java.nio.*;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

public class UiPlainTest {
    /**
     * A zeroed buffer with an 8-byte header and 12 bytes per bucket, with the count n written
     * little-endian at byte 2.
     */
    static ReadableMapBuffer buf(int n) {
        return new ReadableMapBuffer(ByteBuffer.allocate(8 + 12 * n).order(ByteOrder.LITTLE_ENDIAN).putShort(2, (short) n));
    }

    @Test public void mapBufferEntries() {
        ReadableMapBuffer b = buf(3);
        ItemIterator it = new ItemIterator(b);
        // Bucket offsets follow 8 + 12 × index: 8, 20 and 32.
        for (int off : new int[]{8, 20, 32}) {
            MapBufferItem item = (MapBufferItem) it.next();
            assertSame(b, item.buffer);
            assertEquals(off, item.bucketOffset);
        }
        assertFalse(it.hasNext());
        assertFalse(new ItemIterator(buf(0)).hasNext());
    }

    @Test public void borderStyle() {
        // Parsing ignores case; an unknown style gives null.
        assertEquals(BorderStyle.DASHED, KindTag.parseBorderStyle("Dashed"));
        assertEquals(BorderStyle.DOTTED, KindTag.parseBorderStyle("dotted"));
        assertEquals(BorderStyle.SOLID, KindTag.parseBorderStyle("SOLID"));
        assertNull(KindTag.parseBorderStyle("double"));
    }

    @Test public void byteStreamAndCacheKey() throws Exception {
        NextDoseNotifier n = new NextDoseNotifier(0);
        byte[] b = {1, 2, 3};
        InputStream in = (InputStream) n.toInputStream(b);
        // The change made after the stream was created shows up in what it reads, so the stream
        // reads the array itself.
        b[2] = 9;
        assertEquals(1, in.read()); assertEquals(2, in.read()); assertEquals(9, in.read()); assertEquals(-1, in.read());
        assertEquals(InputStream.class, n.getDataClass());
        MessageDigest d = MessageDigest.getInstance("SHA-256");
        n.updateCacheKey(b, "v", d);
        // updateCacheKey is expected to add nothing: the digest equals SHA-256 of empty input.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), d.digest());
    }

    @Test public void jsArrays() {
        assertEquals(Arrays.asList(true, false), ((WritableArray) NextDoseNotifier.booleanArrayConverter.convert(new boolean[]{true, false})).toArrayList());
        assertEquals(Arrays.asList(1, 2), ((WritableArray) NextDoseNotifier.intArrayConverter.convert(new int[]{1, 2})).toArrayList());
        assertEquals(Arrays.asList(1.5), ((WritableArray) KindTag.DOUBLE_ARRAY_CONVERTER.convert(new double[]{1.5})).toArrayList());
        // Each converter gives null for a null array.
        assertNull(NextDoseNotifier.booleanArrayConverter.convert(null));
        assertNull(NextDoseNotifier.intArrayConverter.convert(null));
        assertNull(KindTag.DOUBLE_ARRAY_CONVERTER.convert(null));
    }
}
