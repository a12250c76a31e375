/*
 * Immutable qualifiers for one type: nullability, mutability and two flags, wrapsResult and
 * keepsOriginalType, all fixed at construction.
 */
package unnamed;

public final class TypeQualifierSet {
    public final NullabilityKind nullability;
    public final MutabilityKind mutability;
    public final boolean wrapsResult;
    public final boolean keepsOriginalType;

    public TypeQualifierSet(NullabilityKind nullability, MutabilityKind mutability, boolean wrapsResult, boolean keepsOriginalType) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.wrapsResult = wrapsResult;
        this.keepsOriginalType = keepsOriginalType;
    }
}
