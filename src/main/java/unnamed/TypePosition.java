/*
 * Enum of three type positions: two flexible ones and an inflexible one.
 */
package unnamed;

public enum TypePosition {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE
}
