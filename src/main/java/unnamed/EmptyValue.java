package unnamed;

public final class EmptyValue extends AbstractValue {}
