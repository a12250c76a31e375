/*
 * Four hit-test modes, in ordinal order NONE, BOX_NONE, BOX_ONLY, AUTO.
 */
package unnamed;

public enum HitTestMode {
    NONE, BOX_NONE, BOX_ONLY, AUTO
}
