/*
 * Read-only iterator over a list from a start index. next returns the current element and
 * advances, throws NoSuchElementException past the end, and remove always throws. Example:
 * startIndex 2 on a list of size 3 yields one element.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator<Object> {
    private int index;
    private final List list;

    public IndexedIterator(int startIndex, List list) {
        this.index = startIndex;
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }

        return this.list.get(this.index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
