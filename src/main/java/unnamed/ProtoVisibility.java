package unnamed;

// Visibility field of a declaration's flags word; value is its code.
public enum ProtoVisibility {
    INTERNAL(0),
    PRIVATE(1),
    PROTECTED(2),
    PUBLIC(3),
    PRIVATE_TO_THIS(4),
    LOCAL(5);

    public final int value;

    ProtoVisibility(int value) {
        this.value = value;
    }

    public static final DescriptorList<ProtoVisibility> entries = new DescriptorList<>(values());
}
