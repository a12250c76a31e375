/*
 * Three nullability states, one of which forces flexible treatment.
 */
package unnamed;

public enum NullabilityKind {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}
