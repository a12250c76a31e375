package unnamed;

// A member's override key: name plus parameter types (e.g. "get(I)") and its return type.
public final class DescriptorKey {
    public final String signature;
    public final Class<?> returnType;

    public DescriptorKey(String signature, Class<?> returnType) {
        this.signature = signature;
        this.returnType = returnType;
    }
}
