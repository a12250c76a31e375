/*
 * Type alias record with flags plus underlying and expanded types, each inline or by id.
 */
package unnamed;

public final class ProtoTypeAlias {
    public int flags;
    public ProtoType underlyingType;
    public ProtoType expandedType;
    public int underlyingTypeId;
    public int expandedTypeId;
}
