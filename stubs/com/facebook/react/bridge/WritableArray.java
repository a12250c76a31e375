// Stand-in for React Native's WritableArray (with ReadableArray's read side): a JS array filled from Java.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
    void pushNull();
    void pushBoolean(boolean value);
    void pushInt(int value);
    void pushDouble(double value);
    void pushString(String value);
    void pushArray(WritableArray array);
    void pushMap(WritableMap map);
    int size();
    ArrayList<Object> toArrayList();
}
