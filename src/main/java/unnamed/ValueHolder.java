/*
 * Text-writable holder whose get returns the held value.
 */
package unnamed;

public interface ValueHolder extends TextWritable {
    Object get();
}
