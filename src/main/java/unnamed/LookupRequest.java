/*
 * Marker interface with no members, used only to type lookup arguments.
 */
package unnamed;

public interface LookupRequest {
}
