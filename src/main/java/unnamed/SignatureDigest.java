package unnamed;

// The checked package's certificate.
public final class SignatureDigest extends KnownSignature {
    public SignatureDigest(byte[] encodedCert) {
        super(encodedCert);
    }
}
