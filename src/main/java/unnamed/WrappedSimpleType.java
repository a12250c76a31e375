/*
 * A non-nullable wrapper around a delegate that shares its constructor and arguments; asking for a
 * nullable type returns the delegate made nullable.
 */
package unnamed;

public class WrappedSimpleType extends SimpleTypeNode {
    public final SimpleTypeNode delegate;

    public WrappedSimpleType(SimpleTypeNode delegate) {
        super(delegate.annotations, delegate.constructor, delegate.arguments, false);
        this.delegate = delegate;
    }

    public SimpleTypeNode withNullability(boolean nullable) {
        return nullable ? delegate.withNullability(true) : this;
    }
}
