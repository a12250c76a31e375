package unnamed;

public abstract class EmptyArrays {
    public static final int[] EMPTY_INTS;

    static {
        long[] words = BitTables.WORDS;
        // Sets the low byte of the first word.
        words[0] = words[0] & ~0xffL | 0xffL;
        // A zero-length array cannot change, so one instance serves everyone.
        EMPTY_INTS = new int[0];
    }
}
