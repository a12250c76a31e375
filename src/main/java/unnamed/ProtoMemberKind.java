package unnamed;

// Member-kind field of a declaration's flags word; value is its code.
public enum ProtoMemberKind {
    DECLARATION(0),
    FAKE_OVERRIDE(1),
    DELEGATION(2),
    SYNTHESIZED(3);

    public final int value;

    ProtoMemberKind(int value) {
        this.value = value;
    }

    public static final DescriptorList<ProtoMemberKind> entries = new DescriptorList<>(values());
}
