/*
 * Subclasses supply the SQL. Callers acquire a statement, use it, then pass it to release, which
 * frees the shared one for reuse.
 */
package unnamed;

import expo.modules.updates.db.UpdatesDatabase;

// One compiled statement shared between uses; a fresh one is compiled while the shared one is out.
public abstract class SharedStatement {
    protected final UpdatesDatabase database;
    private SqlStatement shared;
    private boolean inUse;

    public SharedStatement(UpdatesDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    private SqlStatement compile() {
        return new SqlStatement(this.database.getWritableDatabase().compileStatement(createQuery()));
    }

    public synchronized SqlStatement acquire() {
        // While the shared statement is out, other callers get a freshly compiled one instead of
        // waiting.
        if (this.inUse) {
            return compile();
        }

        this.inUse = true;
        // Compiled lazily on first use and kept for reuse.
        if (this.shared == null) {
            this.shared = compile();
        }
        return this.shared;
    }

    public synchronized void release(SqlStatement statement) {
        statement.clearBindings();
        // Releasing a freshly compiled statement only clears its bindings and never resets inUse.
        if (statement == this.shared) {
            this.inUse = false;
        }
    }
}
