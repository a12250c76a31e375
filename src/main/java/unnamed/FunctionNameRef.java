/*
 * Pair of indexes into a name table, one for a name and one for a descriptor.
 */
package unnamed;

public final class FunctionNameRef {
    public final int nameIndex;
    public final int descIndex;

    public FunctionNameRef(int nameIndex, int descIndex) {
        this.nameIndex = nameIndex;
        this.descIndex = descIndex;
    }
}
