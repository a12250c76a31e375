/*
 * A named class with its own TypeConstructorModel and the BuiltInsLookup it belongs to.
 */
package unnamed;

import java.util.List;

public final class ClassModel implements ClassifierModel {
    private final BuiltInsLookup builtIns;
    public final String fqName;
    private final TypeConstructorModel constructor;

    public ClassModel(BuiltInsLookup builtIns, String fqName, List<? extends TypeParameterModel> parameters) {
        this.builtIns = builtIns;
        this.fqName = fqName;
        this.constructor = new TypeConstructorModel(this, parameters, false);
        // Registers itself before the constructor returns; a later model with the same fqName
        // replaces this one in the lookup.
        builtIns.register(this);
    }

    public TypeConstructorModel typeConstructor() {
        return constructor;
    }

    public BuiltInsLookup builtIns() {
        return builtIns;
    }

    public String toString() {
        return fqName;
    }
}
