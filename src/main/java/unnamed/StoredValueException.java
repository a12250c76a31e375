/*
 * Checked exception that carries the stored-value key, the keychain service and a numeric code
 * beside the message and cause.
 */
package unnamed;

public final class StoredValueException extends Exception {
    public final String key;
    public final String keychainService;
    public final int code;

    public StoredValueException(String message, String key, String keychainService, Throwable cause, int code) {
        super(message, cause);
        this.key = key;
        this.keychainService = keychainService;
        this.code = code;
    }
}
