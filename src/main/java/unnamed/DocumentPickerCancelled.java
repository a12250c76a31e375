/*
 * Singleton marker type, whose only value is INSTANCE because the constructor is private.
 */
package unnamed;

public final class DocumentPickerCancelled {
    public static final DocumentPickerCancelled INSTANCE = new DocumentPickerCancelled();

    private DocumentPickerCancelled() {
    }
}
