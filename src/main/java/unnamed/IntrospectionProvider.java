/*
 * Contract for types that supply their introspection data.
 */
package unnamed;

public interface IntrospectionProvider {
    IntrospectionData getIntrospectionData();
}
