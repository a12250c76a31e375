package unnamed;

public final class TextJoin {
    public static String join(String prefix, Object value, String suffix) {
        return prefix + String.valueOf(value) + suffix;
    }
}
