package unnamed;

import java.util.Collection;

public final class CollectionSizing {
    // Capacity hint: the size of a Collection, else 10.
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection)iterable).size() : 10;
    }
}
