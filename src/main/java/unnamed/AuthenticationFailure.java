/*
 * A checked exception that carries only a message.
 */
package unnamed;

public final class AuthenticationFailure extends Exception {
    public AuthenticationFailure(String message) {
        super(message);
    }
}
