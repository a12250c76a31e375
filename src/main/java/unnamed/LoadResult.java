/*
 * Pair of an update record and a directive; EmbeddedLoader returns a null directive and sometimes
 * a null record.
 */
package unnamed;

public final class LoadResult {
    public final UpdateRecord updateRecord;
    public final Object directive;

    public LoadResult(UpdateRecord updateRecord, Object directive) {
        this.updateRecord = updateRecord;
        this.directive = directive;
    }
}
