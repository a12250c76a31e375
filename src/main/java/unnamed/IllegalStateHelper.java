/*
 * Both methods always throw IllegalStateException; the second appends value to the message.
 */
package unnamed;

public final class IllegalStateHelper {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message, Object value) {
        throw new IllegalStateException(message + value);
    }
}
