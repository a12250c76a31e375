/*
 * Marker interface with no members for any type to implement.
 */
package unnamed;

public interface BuildContext {
}
