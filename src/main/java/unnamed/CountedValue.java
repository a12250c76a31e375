/*
 * Immutable triple of an int count, an int kind and an arbitrary value.
 */
package unnamed;

public final class CountedValue {
    public final int count;
    public final int kind;
    public final Object value;

    public CountedValue(int count, int kind, Object value) {
        this.count = count;
        this.kind = kind;
        this.value = value;
    }
}
