/*
 * Marker interface without members, so implementing it needs no code.
 */
package unnamed;

public interface BuilderOptions {
}
