/*
 * Stateless singleton; the private constructor leaves INSTANCE as its only object.
 */
package unnamed;

public final class CameraCancelled {
    public static final CameraCancelled INSTANCE = new CameraCancelled();

    private CameraCancelled() {
    }
}
