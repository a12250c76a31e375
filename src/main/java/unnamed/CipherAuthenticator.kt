package unnamed

import javax.crypto.Cipher

import standin.biometric.BiometricPrompt

/** Hands the cipher back once the user has passed the biometric prompt, when the config asks for it. */
open class CipherAuthenticator {
  @Throws(AuthenticationFailure::class)
  open suspend fun authenticate(cipher: Cipher, config: AuthenticationConfig): Cipher {
    if (!config.requireAuthentication) return cipher
    if (!BiometricPrompt.authenticate(config.authenticationPrompt, config.requireConfirmation)) {
      throw AuthenticationFailure("User authentication required: " + config.authenticationPrompt)
    }
    return cipher
  }
}
