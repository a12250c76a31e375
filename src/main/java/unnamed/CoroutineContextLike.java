/*
 * Key-based context whose elements can be merged: plus copies both sides into a fresh Combined
 * map, and neither side changes.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public interface CoroutineContextLike {
    Object get(Object key);

    void copyInto(Map<Object, Object> into);

    default CoroutineContextLike plus(CoroutineContextLike other) {
        Combined combined = new Combined();
        // Order matters: other is copied second, so on a shared key its element replaces the one
        // from this context.
        copyInto(combined.elements);
        other.copyInto(combined.elements);
        return combined;
    }

    final class Combined implements CoroutineContextLike {
        /**
         * LinkedHashMap keeps first-insertion order, even when a key is overwritten, so toString
         * lists elements in that order.
         */
        public final LinkedHashMap<Object, Object> elements = new LinkedHashMap<>();

        @Override
        public final Object get(Object key) {
            return this.elements.get(key);
        }

        @Override
        public final void copyInto(Map<Object, Object> into) {
            into.putAll(this.elements);
        }

        @Override
        public final String toString() {
            return this.elements.values().toString();
        }
    }
}
