/*
 * Turns an array into a LinkedHashSet, which drops duplicates and keeps the order of first
 * appearance.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ArrayUtils {
    public static <T> Set<T> toSet(T[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
