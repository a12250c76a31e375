package unnamed;

/** Turns a native value into the form handed to JS; getReturnType names that form. */
public interface ValueConverter {
    Object convert(Object value);

    ValueReturnType getReturnType();
}
