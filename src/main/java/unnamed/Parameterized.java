/*
 * Contract for anything that exposes a Params set.
 */
package unnamed;

public interface Parameterized {
    Params getParams();
}
