/*
 * Return forms a value converter may report: arrays, strings, collections, maps and native array
 * buffers.
 */
package unnamed;

public enum ValueReturnType {
    BOOLEAN_ARRAY,
    INT_ARRAY,
    DOUBLE_ARRAY,
    STRING,
    COLLECTION,
    MAP,
    NATIVE_ARRAY_BUFFER
}
