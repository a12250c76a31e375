package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decompress bytes from the source.
 */
public final class InflaterSource implements ByteSource {
  // Bytes handed to the inflater that have not been skipped in the source yet.
  public int pendingInputBytes = 0;

  public boolean closed;

  public final BufferedByteSource source;
  public final Inflater inflater;

  public InflaterSource(BufferedByteSource source, Inflater inflater) {
    this.source = source;
    this.inflater = inflater;
  }

  @Override public long read(SegmentedBuffer sink, long byteCount) {
    sink.getClass();
    while (true) {
      long bytesInflated = inflate(sink, byteCount);
      if (bytesInflated > 0) return bytesInflated;
      if (inflater.finished() || inflater.needsDictionary()) return -1;
      if (source.exhausted()) {
        throw sneakyThrow(new EOFException("source exhausted prematurely"));
      }
    }
  }

  public long inflate(SegmentedBuffer sink, long byteCount) {
    sink.getClass();
    if (byteCount < 0) {
      AlarmErrors.illegalArgument(StringConcat.concat("byteCount < 0: ", byteCount));
      return 0;
    }
    if (closed) {
      IllegalStateHelper.fail("closed");
      return 0;
    }
    if (byteCount == 0) return 0;

    try {
      // Prepare the destination buffer with where we should start writing data.
      BufferSegment tail = sink.writableSegment(1);
      // A segment holds at most 8192 bytes.
      int toRead = (int) Math.min(byteCount, 8192 - tail.limit);

      // If we need input and the source has bytes, set it to the inflater.
      if (inflater.needsInput() && !source.exhausted()) {
        BufferSegment head = source.buffer.head;
        pendingInputBytes = head.limit - head.pos;
        inflater.setInput(head.data, head.pos, pendingInputBytes);
      }

      // Decompress the bytes directly into the segment.
      int bytesInflated = inflater.inflate(tail.data, tail.limit, toRead);

      // Release consumed bytes from the source.
      if (pendingInputBytes != 0) {
        int bytesRemoved = pendingInputBytes - inflater.getRemaining();
        pendingInputBytes -= bytesRemoved;
        source.skip(bytesRemoved);
      }

      // Add the inflated bytes to the sink and return them.
      if (bytesInflated > 0) {
        tail.limit += bytesInflated;
        sink.size += bytesInflated;
        return bytesInflated;
      }

      // Nothing was written: give an empty tail segment back.
      if (tail.pos == tail.limit) {
        sink.head = tail.pop();
        SegmentRecycler.recycle(tail);
      }
      return 0;
    } catch (DataFormatException e) {
      throw sneakyThrow(new IOException(e));
    }
  }

  @Override public IoTimeout timeout() {
    return source.source.timeout();
  }

  @Override public void close() throws IOException {
    if (closed) return;
    inflater.end();
    closed = true;
    source.close();
  }

  // Throws a checked exception from a method that does not declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
