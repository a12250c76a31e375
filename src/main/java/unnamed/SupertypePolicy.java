/*
 * Enum with a single supertype policy constant, LOWER.
 */
package unnamed;

public enum SupertypePolicy {
    LOWER
}
