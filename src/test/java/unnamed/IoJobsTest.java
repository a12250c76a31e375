/*
 * Covers I/O helpers: an inflater that reads through a byte source into a segmented buffer, the
 * watchdog timeout heap, Content-Range parsing, native-load listeners, a protobuf-style data-point
 * batch, structured-field list output, argument guards and a pool reset. The up, deflate and
 * inflate helpers form a round trip. Data is compressed with java.util.zip, fed through a
 * ByteSource, inflated into a SegmentedBuffer, and then copied out segment by segment.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static unnamed.NextDoseNotifier.*;

import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;

public class IoJobsTest {
  /**
   * Each read writes at most n bytes into the sink's tail segment, capped by 8192 minus that
   * segment's limit. It updates the segment limit and the sink size by hand, and returns -1 once
   * the array is drained.
   */
  static ByteSource up(byte[] b) {
    return new ByteSource() {
      int off;
      public long read(SegmentedBuffer sink, long n) {
        if (off == b.length) return -1;
        BufferSegment t = sink.writableSegment(1);
        int k = (int) Math.min(Math.min(n, 8192 - t.limit), b.length - off);
        System.arraycopy(b, off, t.data, t.limit, k);
        t.limit += k; sink.size += k; off += k;
        return k;
      }
      public IoTimeout timeout() { return null; }
      public void close() {}
    };
  }

  static byte[] deflate(byte[] b) throws IOException {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    try (DeflaterOutputStream d = new DeflaterOutputStream(o)) { d.write(b); }
    return o.toByteArray();
  }

  /**
   * Reads until -1, then walks the circular segment list from head, stopping when next wraps back
   * to head. The assertion checks that sink.size equals the number of bytes copied out.
   */
  static byte[] inflate(byte[] z) throws IOException {
    InflaterSource s = new InflaterSource(new BufferedByteSource(up(z)), new Inflater());
    SegmentedBuffer sink = new SegmentedBuffer();
    while (s.read(sink, 8192) != -1) ;
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    for (BufferSegment g = sink.head; g != null; g = g.next == sink.head ? null : g.next) o.write(g.data, g.pos, g.limit - g.pos);
    assertEquals(o.size(), sink.size);
    return o.toByteArray();
  }

  static void throwsMsg(Class<? extends Throwable> c, String msg, org.junit.function.ThrowingRunnable r) {
    assertEquals(msg, assertThrows(c, r).getMessage());
  }

  @Test public void inflate() throws Exception {
    byte[] z = deflate("hello, hello, hello".getBytes());
    assertEquals("hello, hello, hello", new String(inflate(z)));
    // A truncated stream runs the source dry before inflation completes, which raises
    // EOFException.
    throwsMsg(EOFException.class, "source exhausted prematurely", () -> inflate(Arrays.copyOf(z, z.length - 4)));
    // 100,000 random bytes barely compress, so the output spans many 8192-byte segments.
    byte[] big = new byte[100_000];
    new Random(1).nextBytes(big);
    assertArrayEquals(big, inflate(deflate(big)));
    InflaterSource s = new InflaterSource(new BufferedByteSource(up(z)), new Inflater());
    // A negative byte count is rejected; after close, every read fails with "closed".
    throwsMsg(IllegalArgumentException.class, "byteCount < 0: -1", () -> s.read(new SegmentedBuffer(), -1));
    s.close();
    throwsMsg(IllegalStateException.class, "closed", () -> s.read(new SegmentedBuffer(), 1));
  }

  @Test public void watchdog() throws Exception {
    List<WatchdogTimeout> fired = Collections.synchronizedList(new ArrayList<>());
    WatchdogTimeout[] n = new WatchdogTimeout[10];
    // The lock is held while ten timeouts are scheduled latest-first, with deadlines of 50 + 94·i
    // ms (50 to 896). The earliest one ends at heapIndex 1, so the heap is 1-based, and its array
    // has grown to 16 slots for 10 entries.
    WatchdogTimeout.lock.lock();
    try {
      for (int i = 9; i >= 0; i--) {
        n[i] = new WatchdogTimeout() { protected void timedOut() { fired.add(this); } };
        scheduleTimeout(n[i], MILLISECONDS.toNanos(50 + 94 * i), false);
      }
      assertEquals(10, WatchdogTimeout.queue.size);
      assertEquals(1, n[0].heapIndex);
      assertEquals(16, WatchdogTimeout.queue.items.length);
    } finally { WatchdogTimeout.lock.unlock(); }
    // Polls for up to 3 seconds. The timeouts fire in deadline order, each ends in state 2, and
    // the queue is left empty.
    for (int i = 0; i < 60 && fired.size() < 10; i++) Thread.sleep(50);
    assertEquals(Arrays.asList(n), fired);
    for (WatchdogTimeout w : n) assertEquals(2, w.state);
    assertEquals(0, WatchdogTimeout.queue.size);
    WatchdogTimeout d = new WatchdogTimeout();
    long at = System.nanoTime() + MILLISECONDS.toNanos(10);
    d.deadlineNanoTime(at);
    WatchdogTimeout.lock.lock();
    try {
      // With the deadline flag set, the 10 ms deadline is earlier than the 500 ms timeout and
      // becomes timeoutAt. A zero timeout without the flag trips an assertion; with the flag but
      // no deadline it throws "No deadline".
      scheduleTimeout(d, MILLISECONDS.toNanos(500), true);
      assertEquals(at, d.timeoutAt);
      assertThrows(AssertionError.class, () -> scheduleTimeout(new WatchdogTimeout(), 0, false));
      throwsMsg(IllegalStateException.class, "No deadline", () -> scheduleTimeout(new WatchdogTimeout(), 0, true));
    } finally { WatchdogTimeout.lock.unlock(); }
  }

  @Test public void contentRange() {
    // A range ending at total − 1 is reported as Integer.MAX_VALUE (900-999/1000), while 0-99/1000
    // keeps 99. A single-byte range, an end past the total, a non-bytes unit, a non-numeric bound
    // and a missing total are all rejected. formatRangeBound renders MAX_VALUE as empty.
    ByteRange r = parseContentRange("bytes 0-99/1000");
    assertEquals(0, r.start); assertEquals(99, r.end);
    r = parseContentRange("bytes 900-999/1000");
    assertEquals(900, r.start); assertEquals(Integer.MAX_VALUE, r.end);
    assertNull(parseContentRange(null));
    for (String h : new String[] {"bytes 5-5/10", "bytes 0-9/9", "items 0-9/10", "bytes 0-x/10", "bytes 0-9"})
      throwsMsg(IllegalArgumentException.class, "Invalid Content-Range header value: \"" + h + "\"", () -> parseContentRange(h));
    assertEquals("", formatRangeBound(Integer.MAX_VALUE));
    assertEquals("500", formatRangeBound(500));
  }

  @Test public void nativeLoadNeedsAbsolutePath() {
    List<Object> seen = new ArrayList<>();
    // The listener sees the start with the name and the end with the error. Clearing it in finally
    // keeps it from affecting other tests.
    NativeLoadHooks.listeners.set(new NativeLoadListener[] {new NativeLoadListener() {
      public void onLoadStart(String name, int flags) { seen.add(name); }
      public void onLoadEnd(String name, Throwable error) { seen.add(error); }
    }});
    try {
      throwsMsg(UnsatisfiedLinkError.class, "Expecting an absolute path of the library: libfoo.so", () -> new NextDoseNotifier(0).loadNativeLibrary(0, "libfoo.so"));
    } finally { NativeLoadHooks.listeners.set(null); }
    assertEquals("libfoo.so", seen.get(0));
    assertTrue(seen.get(1) instanceof UnsatisfiedLinkError);
  }

  @Test public void buildFreezesBatch() {
    Object p1 = new DataPoint(), p2 = new DataPoint();
    // build() freezes the list it returns, so that list is unmodifiable. Later adds to the builder
    // go into a new three-element list, while the earlier built list stays at 2.
    DataPointBatchBuilder b = DataPointBatch.newBuilder().addAllDataPoint(List.of(p1, p2));
    ProtoList l = b.build().getDataPoint();
    assertEquals(2, l.size()); assertSame(p1, l.get(0));
    assertThrows(UnsupportedOperationException.class, () -> l.add(p1));
    assertEquals(3, b.addAllDataPoint(List.of(p1)).build().getDataPoint().size());
    assertEquals(2, l.size());
  }

  @Test public void parseSkipsUndeclaredFields() throws Exception {
    assertTrue(DataPointBatch.parseFrom(new byte[0]).getDataPoint().isEmpty());
    // Unkept fields of four wire types (length-delimited, varint 150, 64-bit and 32-bit) are
    // skipped. The bad inputs are an overlong length, tag 0, the start-group type, a truncated
    // varint and a varint over ten bytes.
    assertTrue(DataPointBatch.parseFrom(new byte[] {0x0A, 0x00, 0x08, (byte) 0x96, 0x01, 0x11, 1, 2, 3, 4, 5, 6, 7, 8, 0x1D, 1, 2, 3, 4}).getDataPoint().isEmpty());
    for (byte[] bad : new byte[][] {{0x0A, 0x05}, {0x00}, {0x0B}, {0x08, (byte) 0x80}, {0x08, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1}})
      assertThrows(InvalidMessageException.class, () -> DataPointBatch.parseFrom(bad));
  }

  @Test public void innerListWithParams() {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("q", (TextWritable) sb -> sb.append("1"));
    m.put("f", Boolean.TRUE);
    List<ListElement> items = List.of(sb -> sb.append("a"), sb -> sb.append("b"));
    // Items print space-separated inside parentheses, followed by each param as ;key=value. A TRUE
    // Boolean param prints as its bare key, and an empty list prints "()".
    assertEquals("(a b);q=1;f", new ListValue(items, new Params(m)).appendTo(new StringBuilder()).toString());
    assertEquals("()", new ListValue(List.of(), Params.EMPTY).appendTo(new StringBuilder()).toString());
  }

  @Test public void guards() {
    // offset + count must fit within the fifth argument and otherOffset + count within the second,
    // and count must be non-negative. The final call passes because 1+5 ≤ 6 and 5+5 ≤ 10.
    throwsMsg(IllegalArgumentException.class, "offset (2) + count (5) ! <= 6", () -> NativeUtils.checkRangeBounds(2, 10, 0, 5, 6));
    throwsMsg(IllegalArgumentException.class, "otherOffset (6) + count (5) ! <= 10", () -> NativeUtils.checkRangeBounds(0, 10, 6, 5, 6));
    throwsMsg(IllegalArgumentException.class, "count (-1) ! >= 0", () -> NativeUtils.checkRangeBounds(0, 10, 0, -1, 6));
    NativeUtils.checkRangeBounds(1, 10, 5, 5, 6);
    assertEquals(4, NativeUtils.clampIndex(5, 4, 12));
    assertEquals(36, NativeUtils.combineHash(1, 5));
    // 0xBF has the 10xxxxxx form of a UTF-8 continuation byte, while 0xC3 begins a two-byte
    // sequence.
    assertFalse(NativeUtils.isUtf8LeadByte((byte) 0xBF));
    assertTrue(NativeUtils.isUtf8LeadByte((byte) 0xC3));
  }

  @Test public void poolReset() {
    List<Integer> l = new ArrayList<>(List.of(1, 2));
    // reset empties the given list in place.
    variantOne.reset(l);
    assertTrue(l.isEmpty());
  }
}
