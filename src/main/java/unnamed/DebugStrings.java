/*
 * hexAddress gives the identity hash of an object in hex, not its memory address.
 */
package unnamed;

public final class DebugStrings {
    public static final String hexAddress(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
