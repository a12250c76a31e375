/*
 * Immutable, serializable holder of picker options: accepted MIME types, a picker type, whether
 * several items may be picked, and a starting Uri. Every field is stored as given, with no checks.
 */
package unnamed;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

public final class DocumentPickerInput implements Serializable {
    public final List<String> mimeTypes;
    public final PickerType pickerType;
    public final boolean allowMultiple;
    public final Uri initialUri;

    public DocumentPickerInput(List<String> mimeTypes, PickerType pickerType, boolean allowMultiple, Uri initialUri) {
        this.mimeTypes = mimeTypes;
        this.pickerType = pickerType;
        this.allowMultiple = allowMultiple;
        this.initialUri = initialUri;
    }
}
