/*
 * Base for library sources; describe defaults to the runtime class's simple name.
 */
package unnamed;

public abstract class SoSourceBase {
    public String describe() {
        return getClass().getSimpleName();
    }
}
