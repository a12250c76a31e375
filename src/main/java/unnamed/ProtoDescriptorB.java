package unnamed;

// Visibility field of a declaration's flags word; value is its code.
public enum ProtoDescriptorB {
    INTERNAL(0),
    PRIVATE(1),
    PROTECTED(2),
    PUBLIC(3),
    PRIVATE_TO_THIS(4),
    LOCAL(5);

    public final int value;

    ProtoDescriptorB(int value) {
        this.value = value;
    }

    public static final DescriptorList<ProtoDescriptorB> entries = new DescriptorList<>(values());
}
