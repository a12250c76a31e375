/*
 * Immutable result holding a simple type, a consumed count and a flag for keeping the original
 * type.
 */
package unnamed;

public final class EnhancedResult {
    public final SimpleTypeNode type;
    public final int consumedCount;
    public final boolean keepsOriginalType;

    public EnhancedResult(SimpleTypeNode type, int consumedCount, boolean keepsOriginalType) {
        this.type = type;
        this.consumedCount = consumedCount;
        this.keepsOriginalType = keepsOriginalType;
    }
}
