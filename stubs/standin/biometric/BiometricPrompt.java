// Stand-in for the device's biometric prompt (androidx.biometric.BiometricPrompt): no user is present, so it refuses unless a test has told it the user confirms.
package standin.biometric;

public final class BiometricPrompt {
    private static volatile boolean userConfirms;

    private BiometricPrompt() {
    }

    public static void setUserConfirms(boolean confirms) {
        userConfirms = confirms;
    }

    /** Shows the prompt with the given title; true when the user authenticated. */
    public static boolean authenticate(String title, boolean confirmationRequired) {
        return userConfirms;
    }
}
