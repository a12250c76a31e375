/*
 * Shared key under which a property's signature extension is stored.
 */
package unnamed;

public final class ProtoExtensionRegistry {
    public static final ExtensionKey propertySignature = new ExtensionKey("propertySignature");
}
