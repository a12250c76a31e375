// Stand-in for React Native's WindowUtilKt: the runtime's edge-to-edge feature flag.
package com.facebook.react.views.view;

public final class WindowUtilKt {
    private static volatile boolean edgeToEdgeFeatureFlagOn;

    private WindowUtilKt() {
    }

    public static boolean isEdgeToEdgeFeatureFlagOn() {
        return edgeToEdgeFeatureFlagOn;
    }

    public static void setEdgeToEdgeFeatureFlagOn(boolean on) {
        edgeToEdgeFeatureFlagOn = on;
    }
}
