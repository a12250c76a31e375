/*
 * Appends the decimal form of value to prefix, e.g. ("id", 42) gives "id42".
 */
package unnamed;

public final class StringConcat {
    public static String concat(String prefix, long value) {
        return prefix + value;
    }
}
