/*
 * Reads a ByteSource through a SegmentedBuffer, asking the source for 8192 bytes only once the
 * buffer is empty; any IOException is rethrown unchecked through sneakyThrow, so callers need not
 * declare it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class BufferedByteSource implements java.io.Closeable {
    public final SegmentedBuffer buffer = new SegmentedBuffer();
    public final ByteSource source;

    public BufferedByteSource(ByteSource source) {
        this.source = source;
    }

    public final boolean exhausted() {
        try {
            // A non-empty buffer answers false without reading; otherwise one read is attempted,
            // and any bytes it fetches stay in the buffer.
            return buffer.size == 0 && source.read(buffer, 8192) == -1;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void skip(long byteCount) {
        try {
            while (byteCount > 0) {
                // EOFException is an IOException, so it is caught below and leaves through
                // sneakyThrow unchanged.
                if (buffer.size == 0 && source.read(buffer, 8192) == -1) throw new EOFException();
                long n = Math.min(byteCount, buffer.size);
                buffer.skip(n);
                byteCount -= n;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() throws IOException {
        source.close();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
