/*
 * Flexible type between given lower and upper bounds, kept as its own subtype.
 */
package unnamed;

public final class RawTypeNode extends FlexibleTypeNode {
    public RawTypeNode(SimpleTypeNode lowerBound, SimpleTypeNode upperBound) {
        super(lowerBound, upperBound);
    }
}
