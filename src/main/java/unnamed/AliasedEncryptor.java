/*
 * Declares the operations of an encryptor that keys its secrets by alias. It derives the keychain
 * and keystore alias names from SecureStoreOptions (the keystore alias also depends on whether
 * authentication is required) and creates the secret-key entry in a KeyStore.
 */
package unnamed;

import expo.modules.securestore.SecureStoreOptions;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public interface AliasedEncryptor {
    String keychainAlias(SecureStoreOptions options);

    String keystoreAlias(SecureStoreOptions options, boolean isAuthRequired);

    KeyStore.Entry createSecretKeyEntry(KeyStore store, SecureStoreOptions options) throws GeneralSecurityException;
}
