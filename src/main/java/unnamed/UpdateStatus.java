/*
 * Status values, stored in the updates table by their enum name.
 */
package unnamed;

public enum UpdateStatus {
    READY,
    EMBEDDED
}
