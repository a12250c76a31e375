/*
 * Abstract base that keeps one LiteMessage in a final field for subclasses.
 */
package unnamed;

public abstract class MessageWrapperBase {
    public final LiteMessage message;

    protected MessageWrapperBase(LiteMessage message) {
        this.message = message;
    }
}
