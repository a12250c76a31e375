package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class SequenceIterable<T> implements Iterable<T> {
    public final int kind;
    private final Sequence<? extends T> sequence;

    public SequenceIterable(int kind, Sequence<? extends T> sequence) {
        this.kind = kind;
        this.sequence = sequence;
    }

    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        return (Iterator<T>) sequence.iterator();
    }
}
