/*
 * Class with no members; it is only a type name.
 */
package unnamed;

public final class UpperBoundEraser {
}
