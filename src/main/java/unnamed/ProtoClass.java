/*
 * Mutable class record whose supertypes and parameter types are held both as type objects and as
 * integer ids, in separate lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProtoClass {
    public List<ProtoType> supertypes = new ArrayList<>();
    public List<ProtoType> parameterTypes = new ArrayList<>();
    public List<Integer> supertypeIds = new ArrayList<>();
    public List<Integer> parameterTypeIds = new ArrayList<>();
}
