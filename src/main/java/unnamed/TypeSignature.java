package unnamed;

// A JVM type as written in a descriptor.
public abstract class TypeSignature {
}
