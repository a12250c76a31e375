/*
 * Serializable holder of a file URI string and ImagePickerOptions; Java serialization of it
 * succeeds only if options is serializable too.
 */
package unnamed;

import expo.modules.imagepicker.ImagePickerOptions;

import java.io.Serializable;

public final class CameraContractInput implements Serializable {
    public final String fileUri;
    public final ImagePickerOptions options;

    public CameraContractInput(String fileUri, ImagePickerOptions options) {
        this.fileUri = fileUri;
        this.options = options;
    }
}
