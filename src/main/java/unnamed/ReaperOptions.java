/*
 * Holds the ReaperPolicy these options carry.
 */
package unnamed;

public final class ReaperOptions {
    public final ReaperPolicy policy;

    public ReaperOptions(ReaperPolicy policy) {
        this.policy = policy;
    }
}
