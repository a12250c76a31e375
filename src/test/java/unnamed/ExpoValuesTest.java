/*
 * Checks value-conversion helpers. Array, URL, collection and map converters report their kind and
 * their converted value; a typed-array constructor wraps a raw JS array; a lazy JSON supplier
 * chooses between two strings by mode; and a calories goal behaves as a value. The static helpers
 * format converter output and build suppliers and goals.
 */
package unnamed;

import static org.junit.Assert.*;

import expo.modules.imagemanipulator.ImageLoadOptions;
import expo.modules.kotlin.jni.JavaScriptTypedArray;
import java.net.URL;
import java.util.*;
import org.json.JSONException;
import org.junit.Test;

public class ExpoValuesTest {
    /**
     * The result is formatted as "<return type> <converted value>", so a single string checks
     * both.
     */
    static String c(ValueConverter v, Object in) { return v.getReturnType() + " " + v.convert(in); }

    static Object j(String a, String b, int mode) { return new JsonObjectSupplier(new JsonSource(a, b), mode).invoke(); }

    static TotalCaloriesBurnedGoal g(double c) { return new TotalCaloriesBurnedGoal(new EnergyAmount(c)); }

    @Test public void converters() throws Exception {
        assertEquals("DOUBLE_ARRAY [1.5, 2.0]", c(KindTag.DOUBLE_ARRAY_CONVERTER, new double[] {1.5, 2}));
        // The int argument selects the converter: 4, 5 and 0 give the boolean-array, int-array and
        // string (URL) converters.
        assertEquals("BOOLEAN_ARRAY [true, false]", c(new NextDoseNotifier(4), new boolean[] {true, false}));
        assertEquals("INT_ARRAY [1, 2]", c(new NextDoseNotifier(5), new int[] {1, 2}));
        assertEquals("STRING http://x/a", c(new NextDoseNotifier(0), new URL("http://x/a")));
        // Nested lists are converted recursively and null passes through. The short and long keep
        // their numeric values, and a StringBuilder becomes its text; a bare Object is rejected
        // below.
        assertEquals("COLLECTION [1, a, null, [2.5], 3, 4.0, b]",
                c(SecureStoreHelper.COLLECTION_CONVERTER, Arrays.asList(1, "a", null, List.of(2.5), (short) 3, 4L, new StringBuilder("b"))));
        Map<Object, Object> m = new LinkedHashMap<>(Map.of("a", 1));
        m.put(2, Map.of("c", true));
        assertEquals("MAP {a=1, 2={c=true}}", c(SecureStoreHelper.KIND_1, m));
        assertThrows(IllegalArgumentException.class, () -> SecureStoreHelper.COLLECTION_CONVERTER.convert(List.of(new Object())));
    }

    @Test public void typedArray() {
        var raw = new JavaScriptTypedArray();
        assertSame(raw, ((TypedArrayWrapper) TypedArrayConstructor.INSTANCE.invoke(raw)).rawArray);
        assertEquals(1, TypedArrayConstructor.INSTANCE.getArity());
    }

    @Test public void lazyJson() {
        // Mode 0 parses the first string. Mode 1 parses the second string and yields null when
        // that string is null. Malformed JSON throws JSONException.
        assertEquals("{\"a\":1}", j("{\"a\":1}", null, 0).toString());
        assertNull(j("{\"a\":1}", null, 1));
        assertEquals("{}", j(null, "{}", 1).toString());
        assertThrows(JSONException.class, () -> j("{", null, 0));
    }

    @Test public void goal() {
        var t = g(500);
        // Equal calorie amounts give equal goals and equal hashes, and toString prints the amount
        // with a "cal" suffix.
        assertEquals(t, g(500));
        assertEquals(t.hashCode(), g(500).hashCode());
        assertNotEquals(t, g(500.5));
        assertEquals("TotalCaloriesBurnedGoal(totalCalories=500.0 cal)", t.toString());
    }

    @Test public void introspection() {
        assertEquals(List.of("maxWidth", "maxHeight"), new ImageLoadOptions().getIntrospectionData().getFieldNames());
    }
}
