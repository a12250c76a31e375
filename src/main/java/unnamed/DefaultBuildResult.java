/*
 * BuildResult carrying only an int kind set at construction.
 */
package unnamed;

public final class DefaultBuildResult implements BuildResult {
    public final int kind;

    public DefaultBuildResult(int kind) {
        this.kind = kind;
    }
}
