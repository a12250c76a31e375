/*
 * Marker interface with no methods, which any class may implement.
 */
package unnamed;

public interface FileOptions {
}
