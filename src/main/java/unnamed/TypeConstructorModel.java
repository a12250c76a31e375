/*
 * A type constructor: its declaring classifier, type parameters, an error flag and a supertype
 * list that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TypeConstructorModel {
    private final ClassifierModel declaration;
    private final List<? extends TypeParameterModel> parameters;
    private final List<TypeNode> supertypes = new ArrayList<>();
    public final boolean error;

    public TypeConstructorModel(ClassifierModel declaration, List<? extends TypeParameterModel> parameters, boolean error) {
        this.declaration = declaration;
        this.parameters = parameters;
        this.error = error;
    }

    public ClassifierModel declaration() {
        return declaration;
    }

    public List<? extends TypeParameterModel> getParameters() {
        return parameters;
    }

    public List<TypeNode> supertypes() {
        // Returns the live list, so callers fill supertypes after construction;
        // StarProjections.type reads its first element.
        return supertypes;
    }
}
