/*
 * Per-check state that holds the constructors already visited; newState always returns a fresh
 * context with an empty set, whatever this one holds.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class TypeCheckerContext {
    public static final TypeCheckerContext DEFAULT = new TypeCheckerContext();
    public final Set<TypeConstructorModel> visited = new HashSet<>();

    public TypeCheckerContext newState() {
        return new TypeCheckerContext();
    }
}
