package unnamed;

public final class StringUtils {
    // Empty or whitespace only.
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // mask bit 2 asks for the default startIndex (0); the search is case-sensitive.
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }

        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }

        return -1;
    }

    // Last match at or before startIndex (mask bit 2: default startIndex = last index); case-sensitive.
    public static int lastIndexOf(CharSequence text, int startIndex, int mask, String needle) {
        if ((mask & 2) != 0) {
            startIndex = text.length() - 1;
        }

        return text.toString().lastIndexOf(needle, startIndex);
    }
}
