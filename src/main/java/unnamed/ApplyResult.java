/*
 * Pairs an UpdateRecord with a flag that says whether it was applied. Both fields are final and
 * set once in the constructor.
 */
package unnamed;

public final class ApplyResult {
    public final UpdateRecord updateRecord;
    public final boolean applied;

    public ApplyResult(UpdateRecord updateRecord, boolean applied) {
        this.updateRecord = updateRecord;
        this.applied = applied;
    }
}
