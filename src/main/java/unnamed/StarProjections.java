/*
 * Star projection for a type parameter: it is always a star and always out-variant, and its type
 * is the first supertype of the parameter's constructor.
 */
package unnamed;

public final class StarProjections implements Projection {
    private final TypeParameterModel parameter;

    private StarProjections(TypeParameterModel parameter) {
        this.parameter = parameter;
    }

    public static Projection of(TypeParameterModel parameter) {
        return new StarProjections(parameter);
    }

    public boolean isStar() {
        return true;
    }

    public TypeNode type() {
        // Requires at least one supertype; get(0) throws on an empty list.
        return parameter.typeConstructor().supertypes().get(0);
    }

    public VarianceKind variance() {
        return VarianceKind.OUT_VARIANCE;
    }
}
