/*
 * Contract for objects that report their own int key.
 */
package unnamed;

public interface IntKeyed {
    int intKey();
}
