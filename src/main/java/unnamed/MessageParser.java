/*
 * Parses bytes into a LiteMessage from a default instance, throwing InvalidMessageException on
 * failure.
 */
package unnamed;

public interface MessageParser {
    LiteMessage parsePartialFrom(LiteMessage defaultInstance, byte[] data) throws InvalidMessageException;
}
