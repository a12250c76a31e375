/*
 * Tells whether the lower flexible bound of a type has an error constructor.
 */
package unnamed;

public final class Checks {
    public static boolean shouldSkip(UnwrappedTypeNode type) {
        return FlexibleBounds.lowerOf(type).typeConstructor().error;
    }
}
