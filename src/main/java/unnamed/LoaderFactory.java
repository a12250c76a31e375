/*
 * Single-method factory that turns a BuildContext into a BuildResult.
 */
package unnamed;

public interface LoaderFactory {
    BuildResult build(BuildContext context);
}
