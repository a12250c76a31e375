/*
 * Fixed-size read-only List view over a stored array: writes to the array show through, and add or
 * set throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;

public final class DescriptorList<E> extends AbstractList<E> {
    private final E[] items;

    public DescriptorList(E[] items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return this.items[index];
    }

    @Override
    public int size() {
        return this.items.length;
    }
}
