package unnamed;

// Member-kind field of a declaration's flags word; value is its code.
public enum ProtoDescriptorC {
    DECLARATION(0),
    FAKE_OVERRIDE(1),
    DELEGATION(2),
    SYNTHESIZED(3);

    public final int value;

    ProtoDescriptorC(int value) {
        this.value = value;
    }

    public static final DescriptorList<ProtoDescriptorC> entries = new DescriptorList<>(values());
}
