/*
 * Concrete subclass that only passes a LiteMessage to MessageWrapperBase's constructor.
 */
package unnamed;

public final class MessageWrapper extends MessageWrapperBase {
    public MessageWrapper(final LiteMessage obj) {
        super(obj);
    }
}
