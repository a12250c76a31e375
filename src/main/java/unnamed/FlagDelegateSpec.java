/*
 * Holds a bit width and a value, with a readable toString; equality is by identity.
 */
package unnamed;

public final class FlagDelegateSpec {
    public final int bitWidth;
    public final int value;

    public FlagDelegateSpec(int bitWidth, int value) {
        this.bitWidth = bitWidth;
        this.value = value;
    }

    @Override
    public String toString() {
        return "FlagDelegateSpec(bitWidth=" + this.bitWidth + ", value=" + this.value + ")";
    }
}
