/*
 * Keeps a private copy of the certificate bytes, and bases equals and hashCode on the contents of
 * that copy.
 */
package unnamed;

import java.util.Arrays;

// A signing certificate, compared by its encoded bytes.
public class KnownSignature {
    private final byte[] encodedCert;

    public KnownSignature(byte[] encodedCert) {
        // Cloning stops later changes to the caller's array from altering equality or the hash. A
        // null array throws here.
        this.encodedCert = encodedCert.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KnownSignature && Arrays.equals(encodedCert, ((KnownSignature) other).encodedCert);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encodedCert);
    }
}
