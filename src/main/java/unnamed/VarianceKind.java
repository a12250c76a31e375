/*
 * Variance kinds; allowsOut is false only for IN_VARIANCE.
 */
package unnamed;

public enum VarianceKind {
    INVARIANT(true),
    IN_VARIANCE(false),
    OUT_VARIANCE(true);

    public final boolean allowsOut;

    VarianceKind(boolean allowsOut) {
        this.allowsOut = allowsOut;
    }
}
