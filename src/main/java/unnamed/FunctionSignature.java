/*
 * Wrapper around a signature string. Equality, hash and toString all delegate to the string, so a
 * null signature throws in equals and hashCode.
 */
package unnamed;

public final class FunctionSignature {
    public final String signature;

    public FunctionSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FunctionSignature && this.signature.equals(((FunctionSignature)other).signature);
    }

    @Override
    public int hashCode() {
        return this.signature.hashCode();
    }

    @Override
    public String toString() {
        return this.signature;
    }
}
