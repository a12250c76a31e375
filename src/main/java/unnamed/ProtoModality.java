package unnamed;

// Modality field of a declaration's flags word; value is its code.
public enum ProtoModality {
    FINAL(0),
    OPEN(1),
    ABSTRACT(2),
    SEALED(3);

    public final int value;

    ProtoModality(int value) {
        this.value = value;
    }

    public static final DescriptorList<ProtoModality> entries = new DescriptorList<>(values());
}
