package unnamed;

import java.util.List;

public interface IntrospectionData {
    /** The record's @Field keys in declaration order. */
    List<String> getFieldNames();
}
