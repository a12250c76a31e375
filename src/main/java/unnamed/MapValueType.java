package unnamed;

// A map buffer bucket's value type; the ordinal is the bucket's type code.
public enum MapValueType {
    BOOL, INT, DOUBLE, STRING, MAP, LONG
}
