/*
 * Integer codes 0 through 6 for message method kinds, with a range check over them.
 */
package unnamed;

public final class MethodKinds {
    public static final int IS_INITIALIZED = 0;
    public static final int SET_IS_INITIALIZED = 1;
    public static final int SCHEMA_INFO = 2;
    public static final int NEW_INSTANCE = 3;
    public static final int NEW_BUILDER = 4;
    public static final int DEFAULT_INSTANCE = 5;
    public static final int GET_PARSER = 6;

    /**
     * Codes 0 to 6 come back unchanged, and any other value, such as 7 or -2, gives -1.
     */
    public static int ordinal(int method) {
        return method >= IS_INITIALIZED && method <= GET_PARSER ? method : -1;
    }
}
