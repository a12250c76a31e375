/*
 * Creates a projection, dropping variance to INVARIANT when it only repeats the parameter's
 * declared variance.
 */
package unnamed;

public final class Projections {
    public static Projection create(TypeNode type, VarianceKind variance, TypeParameterModel parameter) {
        return new SimpleProjection(type, variance == parameter.variance() ? VarianceKind.INVARIANT : variance);
    }
}
