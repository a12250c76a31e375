/*
 * Type with a lower and an upper simple bound, whose constructor and nullability come from the
 * lower bound.
 */
package unnamed;

public class FlexibleTypeNode extends UnwrappedTypeNode {
    public final SimpleTypeNode lowerBound;
    public final SimpleTypeNode upperBound;

    public FlexibleTypeNode(SimpleTypeNode lowerBound, SimpleTypeNode upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public TypeConstructorModel typeConstructor() {
        return lowerBound.typeConstructor();
    }

    public boolean isNullable() {
        return lowerBound.isNullable();
    }

    public boolean equals(Object o) {
        // The getClass check keeps a subclass from equalling its base even with equal bounds, and
        // the hash, lower*31+upper, agrees with equals.
        return o instanceof FlexibleTypeNode && o.getClass() == getClass() && lowerBound.equals(((FlexibleTypeNode) o).lowerBound) && upperBound.equals(((FlexibleTypeNode) o).upperBound);
    }

    public int hashCode() {
        return lowerBound.hashCode() * 31 + upperBound.hashCode();
    }
}
