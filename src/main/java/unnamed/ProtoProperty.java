/*
 * Mutable property record with the same type fields as ProtoFunction, plus an extension map keyed
 * by ExtensionKey.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProtoProperty {
    public int flags;
    public ProtoType returnType;
    public ProtoType receiverType;
    public int returnTypeId;
    public int receiverTypeId;
    public List<ProtoType> parameterTypes = new ArrayList<>();
    public List<Integer> parameterTypeIds = new ArrayList<>();
    /**
     * The reference is final but the map is mutable; ProtoExtensionLookup reads from it.
     */
    public final Map<ExtensionKey, Object> extensions = new HashMap<>();
}
