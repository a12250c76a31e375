/*
 * failFor always throws IllegalArgumentException with the message prefix, subject and suffix in
 * that order.
 */
package unnamed;

public final class Failures {
    public static final void failFor(Object subject, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + subject + suffix);
    }
}
