/*
 * Type signature for a reference type, identified by its internal class name.
 */
package unnamed;

public final class ObjectTypeSignature extends TypeSignature {
    public final String internalName;

    public ObjectTypeSignature(String internalName) {
        this.internalName = internalName;
    }
}
