/*
 * Exposes a data Class; ByteArrayConverter extends this interface.
 */
package unnamed;

public interface DataConverter {
    Class getDataClass();
}
