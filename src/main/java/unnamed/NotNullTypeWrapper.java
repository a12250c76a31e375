/*
 * Wraps a simple type to mark it not-null, keeping the strict flag alongside.
 */
package unnamed;

public final class NotNullTypeWrapper extends WrappedSimpleType {
    public final boolean strict;

    public NotNullTypeWrapper(SimpleTypeNode delegate, boolean strict) {
        super(delegate);
        this.strict = strict;
    }
}
