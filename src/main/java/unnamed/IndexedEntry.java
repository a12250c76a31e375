package unnamed;

public final class IndexedEntry {
    public final EntryKey first;
    public final EntryValue second;
    public final int index;

    public IndexedEntry(EntryKey first, EntryValue second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
