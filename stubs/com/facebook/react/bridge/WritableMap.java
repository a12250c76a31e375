// Stand-in for React Native's WritableMap (with ReadableMap's toHashMap): a JS object filled from Java.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    void putNull(String key);
    void putBoolean(String key, boolean value);
    void putInt(String key, int value);
    void putDouble(String key, double value);
    void putString(String key, String value);
    void putArray(String key, WritableArray value);
    void putMap(String key, WritableMap value);
    HashMap<String, Object> toHashMap();
}
