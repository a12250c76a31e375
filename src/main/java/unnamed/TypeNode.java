package unnamed;

// A Kotlin type: its constructor, nullability and unwrapped form.
public abstract class TypeNode {
    public abstract TypeConstructorModel typeConstructor();

    public abstract boolean isNullable();

    public abstract UnwrappedTypeNode unwrap();
}
