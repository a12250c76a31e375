/*
 * Type signature for one of the JVM primitive kinds.
 */
package unnamed;

public final class PrimitiveTypeSignature extends TypeSignature {
    public final PrimitiveKind primitive;

    public PrimitiveTypeSignature(PrimitiveKind primitive) {
        this.primitive = primitive;
    }
}
