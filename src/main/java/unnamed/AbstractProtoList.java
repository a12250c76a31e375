/*
 * Lists that start out mutable and, once makeImmutable() is called, reject every change that goes
 * through ensureMutable().
 */
package unnamed;

import java.util.AbstractList;

public abstract class AbstractProtoList<E> extends AbstractList<E> implements ProtoList<E> {
    public boolean isMutable = true;

    public void makeImmutable() {
        isMutable = false;
    }

    protected void ensureMutable() {
        // Subclasses call this before each change, so any change to a frozen list throws
        // UnsupportedOperationException.
        if (!isMutable) throw new UnsupportedOperationException();
    }
}
