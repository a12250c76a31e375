/*
 * Pairs an origin type with an optional enhanced form, and answers type queries from the origin.
 */
package unnamed;

// A type that keeps its origin and carries the enhanced form beside it.
public final class EnhancementWrapping extends UnwrappedTypeNode {
    public final UnwrappedTypeNode origin;
    public final UnwrappedTypeNode enhancement;

    private EnhancementWrapping(UnwrappedTypeNode origin, UnwrappedTypeNode enhancement) {
        this.origin = origin;
        this.enhancement = enhancement;
    }

    public static UnwrappedTypeNode wrap(UnwrappedTypeNode origin, UnwrappedTypeNode enhancement) {
        // Returns origin itself when enhancement is null or equal to it, so a wrapper never holds
        // a redundant enhancement.
        return enhancement == null || enhancement.equals(origin) ? origin : new EnhancementWrapping(origin, enhancement);
    }

    /**
     * The type constructor and nullability both come from origin, not from enhancement.
     */
    public TypeConstructorModel typeConstructor() {
        return origin.typeConstructor();
    }

    public boolean isNullable() {
        return origin.isNullable();
    }
}
