/*
 * Indexed view over a list of ProtoType; typeAt throws IndexOutOfBoundsException for an index
 * outside the list.
 */
package unnamed;

import java.util.List;

public final class TypeTable {
    public final List<ProtoType> types;

    public TypeTable(List<ProtoType> types) {
        this.types = types;
    }

    public ProtoType typeAt(int index) {
        return this.types.get(index);
    }
}
