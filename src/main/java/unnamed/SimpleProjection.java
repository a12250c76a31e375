/*
 * Non-star type projection with value equality on type and variance.
 */
package unnamed;

public final class SimpleProjection implements Projection {
    private final TypeNode type;
    private final VarianceKind variance;

    public SimpleProjection(TypeNode type, VarianceKind variance) {
        this.type = type;
        this.variance = variance;
    }

    public boolean isStar() {
        return false;
    }

    public TypeNode type() {
        return type;
    }

    public VarianceKind variance() {
        return variance;
    }

    /**
     * Projections with equal type and variance are equal, matching hashCode so they work as map
     * keys.
     */
    public boolean equals(Object o) {
        return o instanceof SimpleProjection && variance == ((SimpleProjection) o).variance && type.equals(((SimpleProjection) o).type);
    }

    public int hashCode() {
        // Combines the type and variance hashes, consistent with equals.
        return type.hashCode() * 31 + variance.hashCode();
    }
}
