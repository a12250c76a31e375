/*
 * An array type signature that holds the TypeSignature of its element, set once in the
 * constructor.
 */
package unnamed;

public final class ArrayTypeSignature extends TypeSignature {
    public final TypeSignature elementType;

    public ArrayTypeSignature(TypeSignature elementType) {
        this.elementType = elementType;
    }
}
