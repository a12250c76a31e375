/*
 * Immutable simple type made of annotations, a constructor, argument projections and a nullability
 * flag. equals and hashCode use the constructor by identity, the argument list and nullability,
 * but not the annotations, so two nodes that differ only in annotations are equal and hash alike.
 */
package unnamed;

import java.util.List;

public class SimpleTypeNode extends UnwrappedTypeNode {
    public final AnnotationSet annotations;
    final TypeConstructorModel constructor;
    final List<? extends Projection> arguments;
    final boolean nullable;

    public SimpleTypeNode(AnnotationSet annotations, TypeConstructorModel constructor, List<? extends Projection> arguments, boolean nullable) {
        this.annotations = annotations;
        this.constructor = constructor;
        this.arguments = arguments;
        this.nullable = nullable;
    }

    public TypeConstructorModel typeConstructor() {
        return constructor;
    }

    public boolean isNullable() {
        return nullable;
    }

    public List<? extends Projection> arguments() {
        return arguments;
    }

    public SimpleTypeNode withNullability(boolean nullable) {
        // Returns the same instance when the flag is unchanged, so callers can compare by
        // reference to see whether anything changed.
        return nullable == this.nullable ? this : new SimpleTypeNode(annotations, constructor, arguments, nullable);
    }

    public boolean equals(Object o) {
        // The getClass comparison means a subclass such as WrappedSimpleType never equals a plain
        // SimpleTypeNode with the same fields.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        SimpleTypeNode other = (SimpleTypeNode) o;
        return constructor == other.constructor && nullable == other.nullable && arguments.equals(other.arguments);
    }

    public int hashCode() {
        // Nullability takes the low bit: identity hash 10 and argument hash 5 give (10*31+5)*2+1 =
        // 631 when nullable and 630 otherwise.
        return (System.identityHashCode(constructor) * 31 + arguments.hashCode()) * 2 + (nullable ? 1 : 0);
    }
}
