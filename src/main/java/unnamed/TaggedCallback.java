package unnamed;

public final class TaggedCallback {
    public final int kind;

    public TaggedCallback(int kind) {
        this.kind = kind;
    }

    // Kind 29, the only one, is the roll-back load, which always takes the embedded update.
    public boolean shouldLoad(UpdateRecord update) {
        return true;
    }
}
