/*
 * Appends a textual form to the given builder and returns a builder, allowing chained appends.
 */
package unnamed;

public interface TextWritable {
    StringBuilder appendTo(StringBuilder sb);
}
