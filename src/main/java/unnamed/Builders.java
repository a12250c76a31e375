/*
 * Static helpers that build type nodes and turn plain Java collections and maps into React Native
 * bridge arrays and maps. fromCollection and fromMap apply the same conversion rules to each value
 * and call each other for nested maps and collections, so a value tree converts depth-first into a
 * matching tree of WritableArray and WritableMap objects. A value of any other kind stops the
 * conversion with IllegalArgumentException.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Builders {
    private Builders() {
    }

    public static SimpleTypeNode simpleType(AnnotationSet annotations, TypeConstructorModel constructor, List<? extends Projection> arguments, boolean nullable) {
        return new SimpleTypeNode(annotations, constructor, arguments, nullable);
    }

    public static UnwrappedTypeNode flexibleType(SimpleTypeNode lower, SimpleTypeNode upper) {
        // Equal bounds collapse to the lower node itself, so a FlexibleTypeNode is created only
        // when lower and upper differ.
        return lower.equals(upper) ? lower : new FlexibleTypeNode(lower, upper);
    }

    public static WritableArray fromCollection(Collection<?> values) {
        WritableArray array = Arguments.createArray();
        for (Object value : values) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                array.pushInt(((Number) value).intValue());
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof CharSequence) {
                array.pushString(value.toString());
            } else if (value instanceof Map) {
                array.pushMap(fromMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                array.pushArray(fromCollection((Collection<?>) value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return array;
    }

    public static WritableMap fromMap(Map<?, ?> values) {
        WritableMap map = Arguments.createMap();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            // Keys of any type become strings through String.valueOf, so a null key becomes
            // "null", and keys 1 and "1" land on the same entry, with the one met later in
            // iteration winning.
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                map.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof CharSequence) {
                map.putString(key, value.toString());
            } else if (value instanceof Map) {
                map.putMap(key, fromMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                map.putArray(key, fromCollection((Collection<?>) value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return map;
    }
}
