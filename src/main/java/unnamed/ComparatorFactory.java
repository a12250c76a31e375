package unnamed;

import java.util.Comparator;

public final class ComparatorFactory implements Comparator<Object> {
    public final int kind;

    public ComparatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o, Object o2) {
        // Kinds 16 and 17, the only ones, both order updates newest commit first.
        return ((UpdateRecord) o2).commitTime.compareTo(((UpdateRecord) o).commitTime);
    }
}
