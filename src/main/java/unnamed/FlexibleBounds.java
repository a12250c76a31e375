/*
 * Gets the lower or upper bound of a type, looking through an enhancement wrapper to its origin. A
 * flexible type gives its stored bound. Any other type is cast to a simple type and returned for
 * both calls, so a non-null type that is neither throws ClassCastException.
 */
package unnamed;

public final class FlexibleBounds {
    public static SimpleTypeNode lowerOf(UnwrappedTypeNode type) {
        if (type instanceof EnhancementWrapping) {
            return lowerOf(((EnhancementWrapping) type).origin);
        }
        return type instanceof FlexibleTypeNode ? ((FlexibleTypeNode) type).lowerBound : (SimpleTypeNode) type;
    }

    public static SimpleTypeNode upperOf(UnwrappedTypeNode type) {
        if (type instanceof EnhancementWrapping) {
            return upperOf(((EnhancementWrapping) type).origin);
        }
        return type instanceof FlexibleTypeNode ? ((FlexibleTypeNode) type).upperBound : (SimpleTypeNode) type;
    }
}
