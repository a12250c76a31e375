/*
 * Memberless interface that any class can implement without adding methods.
 */
package unnamed;

public interface BuilderSpec {
}
