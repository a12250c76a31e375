/*
 * Decides, recursing through bounds, whether a type can hold null: through its own marker, through
 * its flexible upper bound, or, for a type parameter, through any bound.
 */
package unnamed;

public final class ProjectionHelpers {
    public static boolean hasNullableBound(UnwrappedTypeNode type) {
        if (type.isNullable() || FlexibleBounds.upperOf(type).isNullable()) {
            return true;
        }
        // Only type parameters recurse into their supertypes; for other types the check ends with
        // their own markers.
        if (type.typeConstructor().declaration() instanceof TypeParameterModel) {
            for (TypeNode bound : type.typeConstructor().supertypes()) {
                if (hasNullableBound(bound.unwrap())) {
                    return true;
                }
            }
        }
        return false;
    }
}
