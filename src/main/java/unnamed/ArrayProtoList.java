/*
 * An ArrayList-backed ProtoList whose add, set and remove all call ensureMutable first. EMPTY is a
 * shared empty instance that is frozen when the class loads, so any change to it throws.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayProtoList<E> extends AbstractProtoList<E> {
    public static final ArrayProtoList EMPTY = new ArrayProtoList(new ArrayList(0));

    static {
        // Frozen in the class initializer, before any code can reach the shared instance.
        EMPTY.makeImmutable();
    }

    private final ArrayList<E> list;

    ArrayProtoList(ArrayList<E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, E element) {
        ensureMutable();
        list.add(index, element);
        // Adding changes the size, so modCount is incremented and open iterators fail fast. set()
        // changes no size and leaves modCount alone.
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return list.set(index, element);
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        modCount++;
        return list.remove(index);
    }
}
