package unnamed;

import java.util.List;

/**
 * Appends each element of values to list, in iteration order.
 */
public final class ListHelper {
    public static void addAll(Iterable values, List list) {
        for (Object value : values) list.add(value);
    }
}
