/*
 * Wraps a list of strings so an index resolves to a name, throwing like List.get on an index out
 * of range.
 */
package unnamed;

import java.util.List;

public final class NameLookup {
    public final List<String> strings;

    public NameLookup(List<String> strings) {
        this.strings = strings;
    }

    public String getString(int index) {
        return this.strings.get(index);
    }
}
