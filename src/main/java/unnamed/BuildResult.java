/*
 * Memberless interface; DefaultBuildResult implements it with an int kind.
 */
package unnamed;

public interface BuildResult {
}
