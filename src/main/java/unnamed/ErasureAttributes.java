/*
 * Immutable bundle used during erasure: a type position, a raw flag, the set of type parameters
 * already visited, and a default type.
 */
package unnamed;

import java.util.Set;

public final class ErasureAttributes {
    public final TypePosition flexibility;
    public final boolean isRaw;
    public final Set<TypeParameterModel> visited;
    public final TypeNode defaultType;

    public ErasureAttributes(TypePosition flexibility, boolean isRaw, Set<TypeParameterModel> visited, TypeNode defaultType) {
        this.flexibility = flexibility;
        this.isRaw = isRaw;
        this.visited = visited;
        this.defaultType = defaultType;
    }

    // A set bit of mask (2, 4, 16, 32 for the fields in order) keeps a's value.
    public static ErasureAttributes copyAttributes(ErasureAttributes a, TypePosition flexibility, boolean isRaw, Set<TypeParameterModel> visited, TypeNode defaultType, int mask) {
        // Example: mask 6 (2|4) keeps a.flexibility and a.isRaw and takes visited and defaultType
        // from the arguments, while mask 0 builds the result only from the arguments.
        return new ErasureAttributes((mask & 2) != 0 ? a.flexibility : flexibility, (mask & 4) != 0 ? a.isRaw : isRaw,
                (mask & 16) != 0 ? a.visited : visited, (mask & 32) != 0 ? a.defaultType : defaultType);
    }
}
