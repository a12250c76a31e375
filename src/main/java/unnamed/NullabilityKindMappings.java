/*
 * Lookup table from ordinal to code: 0 gives 1, 1 gives 2, and 2 gives 0.
 */
package unnamed;

public final class NullabilityKindMappings {
    public static final int[] byOrdinal = {1, 2, 0};
}
