// Stand-in for React Native's Arguments: makes the tree's in-memory JS arrays and maps.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class Arguments {
    private Arguments() {
    }

    public static WritableArray createArray() {
        return new ListArray();
    }

    public static WritableMap createMap() {
        return new LinkedMap();
    }

    private static final class ListArray implements WritableArray {
        private final ArrayList<Object> values = new ArrayList<>();

        public void pushNull() { values.add(null); }
        public void pushBoolean(boolean value) { values.add(value); }
        public void pushInt(int value) { values.add(value); }
        public void pushDouble(double value) { values.add(value); }
        public void pushString(String value) { values.add(value); }
        public void pushArray(WritableArray array) { values.add(array); }
        public void pushMap(WritableMap map) { values.add(map); }
        public int size() { return values.size(); }
        /**
         * Values come back as pushed, with ints as Integer and nested arrays as arrays, unlike
         * React Native, whose toArrayList gives numbers as Double and nested arrays as lists.
         */
        public ArrayList<Object> toArrayList() { return new ArrayList<>(values); }
        public String toString() { return values.toString(); }
    }

    private static final class LinkedMap implements WritableMap {
        private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        public void putNull(String key) { values.put(key, null); }
        public void putBoolean(String key, boolean value) { values.put(key, value); }
        public void putInt(String key, int value) { values.put(key, value); }
        public void putDouble(String key, double value) { values.put(key, value); }
        public void putString(String key, String value) { values.put(key, value); }
        public void putArray(String key, WritableArray value) { values.put(key, value); }
        public void putMap(String key, WritableMap value) { values.put(key, value); }
        public HashMap<String, Object> toHashMap() { return new HashMap<>(values); }
        public String toString() { return values.toString(); }
    }
}
