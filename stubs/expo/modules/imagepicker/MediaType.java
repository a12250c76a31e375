// Stand-in for expo-image-picker's MediaType: picked media kinds and the camera action each one uses.
package expo.modules.imagepicker;

public enum MediaType {
    IMAGE,
    VIDEO;

    public String toCameraIntentAction() {
        return this == VIDEO ? "android.media.action.VIDEO_CAPTURE" : "android.media.action.IMAGE_CAPTURE";
    }
}
