package unnamed;

public final class Ranges {
    // from until to, exclusive: an empty range when to <= from.
    public static Iterable<Integer> until(int from, int to) {
        return () -> new IntStepIterator(from, to - 1, 1);
    }
}
