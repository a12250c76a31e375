/*
 * Type-parameter model that carries its own name, variance and built-ins, and owns one type
 * constructor that points back at it with no supertypes.
 */
package unnamed;

import java.util.Collections;

public final class ParameterClassifier implements TypeParameterModel {
    private final BuiltInsLookup builtIns;
    public final String name;
    private final VarianceKind variance;
    /**
     * The only mutable field; the others are fixed at construction.
     */
    public boolean needsCheck;
    /**
     * Built once per instance with this as its declaration and an empty supertype list, so
     * typeConstructor always returns the same object.
     */
    private final TypeConstructorModel constructor = new TypeConstructorModel(this, Collections.emptyList(), false);

    public ParameterClassifier(BuiltInsLookup builtIns, String name, VarianceKind variance, boolean needsCheck) {
        this.builtIns = builtIns;
        this.name = name;
        this.variance = variance;
        this.needsCheck = needsCheck;
    }

    public TypeConstructorModel typeConstructor() {
        return constructor;
    }

    public BuiltInsLookup builtIns() {
        return builtIns;
    }

    public VarianceKind variance() {
        return variance;
    }

    public String toString() {
        return name;
    }
}
