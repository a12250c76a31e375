/*
 * Mutable type record holding flags and an expanded type, given inline or as an id.
 */
package unnamed;

public final class ProtoType {
    public int flags;
    public ProtoType expandedType;
    public int expandedTypeId;
}
