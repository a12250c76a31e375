/*
 * Reads a property's extension value by key, giving null when the key is absent.
 */
package unnamed;

public final class ProtoExtensionLookup {
    public static Object getExtension(ProtoProperty message, ExtensionKey key) {
        return message.extensions.get(key);
    }
}
