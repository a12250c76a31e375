package unnamed;

// A property's JVM-signature extension; flags bit 2 marks a present fieldSignature.
public final class FunctionProto {
    public int flags;
    public FunctionNameRef fieldSignature;
}
