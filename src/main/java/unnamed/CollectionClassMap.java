/*
 * Two-way lookup between read-only and mutable Kotlin collection names, filled once when the class
 * loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CollectionClassMap {
    public static final Map<String, String> mutableToReadOnly = new HashMap<>();
    public static final Map<String, String> readOnlyToMutable = new HashMap<>();

    static {
        for (String name : new String[]{"Iterator", "Iterable", "Collection", "List", "ListIterator", "Set", "Map", "Map.Entry"}) {
            // Map.Entry is the one name not just prefixed: it pairs with
            // kotlin.collections.MutableMap.MutableEntry.
            String mutable = "kotlin.collections.Mutable" + (name.equals("Map.Entry") ? "Map.MutableEntry" : name);
            mutableToReadOnly.put(mutable, "kotlin.collections." + name);
            readOnlyToMutable.put("kotlin.collections." + name, mutable);
        }
    }
}
