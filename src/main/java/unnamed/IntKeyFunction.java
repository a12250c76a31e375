/*
 * Contract that maps any value to an int key.
 */
package unnamed;

public interface IntKeyFunction {
    int intKeyOf(Object value);
}
