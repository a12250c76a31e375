/*
 * Holds the list a lookup found, stored by reference without copying.
 */
package unnamed;

import java.util.List;

public final class LookupResult {
    public final List<?> found;

    public LookupResult(List<?> found) {
        this.found = found;
    }
}
