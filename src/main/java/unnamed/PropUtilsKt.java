package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class PropUtilsKt {
    // Insertion order is kept; a later pair with the same key replaces the earlier value.
    @SafeVarargs
    public static Map<String, Object> mapOf(Pair<String, ?>... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair<String, ?> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
