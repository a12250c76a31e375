package unnamed;

public final class ReaperPolicy {
    // The launched update counts toward this number.
    public final int updatesToKeep;

    public ReaperPolicy(int updatesToKeep) {
        this.updatesToKeep = updatesToKeep;
    }
}
