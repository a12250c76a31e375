package unnamed;

// Modality field of a declaration's flags word; value is its code.
public enum ProtoDescriptor {
    FINAL(0),
    OPEN(1),
    ABSTRACT(2),
    SEALED(3);

    public final int value;

    ProtoDescriptor(int value) {
        this.value = value;
    }

    public static final DescriptorList<ProtoDescriptor> entries = new DescriptorList<>(values());
}
