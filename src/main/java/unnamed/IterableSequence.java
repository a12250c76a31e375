package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableSequence<T> implements Sequence<T> {
    public final int kind;
    private final Iterable<? extends T> items;

    public IterableSequence(int kind, Iterable<? extends T> items) {
        this.kind = kind;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        return (Iterator<T>) items.iterator();
    }
}
