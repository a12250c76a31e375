package unnamed;

public final class TraversalFlags {
    public static int value;
}
