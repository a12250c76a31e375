/*
 * Value parameter record with flags and a type, inline or by id.
 */
package unnamed;

public final class ProtoValueParameter {
    public int flags;
    public ProtoType type;
    public int typeId;
}
