package unnamed;

// Certificates trusted by isTrustedPackage. The default holds no vendor certificate and matches no real package.
public final class TrustedSignatures {
    public static KnownSignature[] ALL = { new KnownSignature(new byte[0]) };
}
