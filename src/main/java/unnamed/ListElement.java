/*
 * Marker subtype of TextWritable that adds no members.
 */
package unnamed;

public interface ListElement extends TextWritable {
}
