/*
 * Error codes for update logging; UpdateFailedToLoad is the only one.
 */
package unnamed;

public enum UpdatesErrorCode {
    UpdateFailedToLoad
}
