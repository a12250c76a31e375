/*
 * Closable byte supplier; BufferedByteSource treats a read result of -1 as end of data.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface ByteSource extends Closeable {
    long read(SegmentedBuffer sink, long byteCount) throws IOException;

    IoTimeout timeout();
}
