/*
 * plus copies the set into a new ordered LinkedHashSet and adds the element there, leaving the
 * input unchanged.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionAddOps {
    public static Set plus(Set values, Object element) {
        LinkedHashSet result = new LinkedHashSet(values);
        result.add(element);
        return result;
    }
}
