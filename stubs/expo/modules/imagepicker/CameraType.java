// Stand-in for expo-image-picker's CameraType: which camera a capture asks for.
package expo.modules.imagepicker;

public enum CameraType {
    BACK,
    FRONT
}
