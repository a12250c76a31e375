/*
 * Marker interface: extends ReadableBase and adds no members of its own.
 */
package unnamed;

public interface ReadableSource extends ReadableBase { }
