// Stand-in for expo-image-picker's ImagePickerOptions record: the options a camera launch uses.
package expo.modules.imagepicker;

import java.io.Serializable;

/**
 * Only three options here; expo-image-picker's record has more, such as quality.
 */
public final class ImagePickerOptions implements Serializable {
    private final MediaType nativeMediaTypes;
    private final int videoMaxDuration;
    private final CameraType cameraType;

    public ImagePickerOptions(MediaType nativeMediaTypes, int videoMaxDuration, CameraType cameraType) {
        this.nativeMediaTypes = nativeMediaTypes;
        this.videoMaxDuration = videoMaxDuration;
        this.cameraType = cameraType;
    }

    public MediaType getNativeMediaTypes() {
        return nativeMediaTypes;
    }

    /** In seconds. */
    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public CameraType getCameraType() {
        return cameraType;
    }
}
