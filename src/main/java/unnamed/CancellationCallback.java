/*
 * Single-method callback invoked with a Throwable cause, returning nothing.
 */
package unnamed;

public interface CancellationCallback {
    void invoke(Throwable cause);
}
