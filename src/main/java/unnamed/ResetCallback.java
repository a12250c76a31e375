/*
 * Single-method callback that resets a given object.
 */
package unnamed;

public interface ResetCallback {
    void reset(Object obj);
}
