/*
 * Two-state flag that tells read-only collection types from mutable ones.
 */
package unnamed;

public enum MutabilityKind {
    READ_ONLY,
    MUTABLE
}
