/*
 * Single-method contract that maps a LookupRequest to a LookupResult.
 */
package unnamed;

public interface LookupProvider {
    LookupResult lookup(LookupRequest request);
}
