/*
 * Mutable function record with a flags word plus return, receiver and parameter types, each held
 * as a type object or an integer id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProtoFunction {
    public int flags;
    public ProtoType returnType;
    public ProtoType receiverType;
    public int returnTypeId;
    public int receiverTypeId;
    public List<ProtoType> parameterTypes = new ArrayList<>();
    public List<Integer> parameterTypeIds = new ArrayList<>();
}
