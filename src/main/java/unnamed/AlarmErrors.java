/*
 * Two helpers that always throw, with the given message: IllegalArgumentException and
 * IllegalStateException.
 */
package unnamed;

public final class AlarmErrors {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
