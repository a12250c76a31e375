package unnamed;

public final class ArrayCopies {
    // Decompiled default-argument form: mask bits 2, 4, 8 default destOffset, start, end (src.length).
    public static Object[] copyInto(Object[] src, Object[] dst, int destOffset, int start, int mask) {
        if ((mask & 2) != 0) destOffset = 0;
        if ((mask & 4) != 0) start = 0;
        System.arraycopy(src, start, dst, destOffset, src.length - start);
        return dst;
    }
}
