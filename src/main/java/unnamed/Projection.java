/*
 * Type argument: its type, its variance, and whether it is a star.
 */
package unnamed;

public interface Projection {
    boolean isStar();

    TypeNode type();

    VarianceKind variance();
}
