/*
 * Writes one entity to the updates database by acquiring a statement, letting the subclass bind it
 * and executing it.
 */
package unnamed;

import expo.modules.updates.db.UpdatesDatabase;

public abstract class DatabaseWriteTask extends SharedStatement {
    public DatabaseWriteTask(UpdatesDatabase updatesDatabase) {
        super(updatesDatabase);
    }

    public abstract void bindStatement(SqlStatement statement, Object entity);

    public void execute(Object entity) {
        SqlStatement statement = acquire();
        try {
            bindStatement(statement, entity);
            statement.execute();
        } finally {
            // Releases the statement even when binding or execution throws.
            release(statement);
        }
    }
}
