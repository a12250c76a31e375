/*
 * Its one method always throws UnsupportedOperationException and never returns.
 */
package unnamed;

public final class Errors {
    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
