/*
 * Type alias arguments, held both as type objects and as integer ids.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProtoTypeAliasArgs {
    public List<ProtoType> argumentTypes = new ArrayList<>();
    public List<Integer> argumentTypeIds = new ArrayList<>();
}
