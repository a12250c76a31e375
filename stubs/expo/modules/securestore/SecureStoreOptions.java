// Stand-in for expo-secure-store's SecureStoreOptions record: the options a JS call passes with a value.
package expo.modules.securestore;

public final class SecureStoreOptions {
    public String keychainService;
    public boolean requireAuthentication;
    public String authenticationPrompt;
    public boolean requireConfirmation;

    public SecureStoreOptions(String keychainService, boolean requireAuthentication, String authenticationPrompt, boolean requireConfirmation) {
        this.keychainService = keychainService;
        this.requireAuthentication = requireAuthentication;
        this.authenticationPrompt = authenticationPrompt;
        this.requireConfirmation = requireConfirmation;
    }
}
