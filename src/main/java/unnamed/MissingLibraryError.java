/*
 * UnsatisfiedLinkError subtype carrying only a message, so any handler for UnsatisfiedLinkError
 * also catches it.
 */
package unnamed;

public class MissingLibraryError extends UnsatisfiedLinkError {
    public MissingLibraryError(String message) {
        super(message);
    }
}
