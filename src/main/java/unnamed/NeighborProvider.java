/*
 * Single-method contract that returns an Iterable of neighbors for any value.
 */
package unnamed;

public interface NeighborProvider {
    Iterable<?> neighbors(Object value);
}
