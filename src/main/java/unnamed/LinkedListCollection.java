package unnamed;

import java.util.LinkedHashSet;

public final class LinkedListCollection extends LinkedHashSet<Object> {
    public LinkedListCollection(int initialCapacity) {
        super(initialCapacity);
    }
}
