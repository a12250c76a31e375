/*
 * Holds the authentication settings as immutable fields set once in the constructor: the prompt
 * text, whether authentication is required, and whether confirmation is required.
 */
package unnamed;

public final class AuthenticationConfig {
    public final String authenticationPrompt;
    public final boolean requireAuthentication;
    public final boolean requireConfirmation;

    public AuthenticationConfig(String authenticationPrompt, boolean requireAuthentication, boolean requireConfirmation) {
        this.authenticationPrompt = authenticationPrompt;
        this.requireAuthentication = requireAuthentication;
        this.requireConfirmation = requireConfirmation;
    }
}
