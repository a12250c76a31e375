package unnamed;

import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ByteRange {
    // Splits "bytes 0-99/1000" into bytes, 0, 99, 1000.
    public static final Lazy<Pattern> SPLIT_PATTERN = LazyKt.lazy(() -> Pattern.compile("[-/ ]"));

    public final int start;
    // Integer.MAX_VALUE means an open end.
    public final int end;

    public ByteRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
