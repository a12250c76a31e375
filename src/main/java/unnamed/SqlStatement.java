/*
 * Thin wrapper over an Android SQLiteStatement; binding indices are 1-based, as in SQLite.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqlStatement {
    private final SQLiteStatement statement;

    SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void execute() {
        this.statement.execute();
    }

    public void bindString(int index, String value) {
        // SQLiteStatement.bindString rejects null, so a null value is bound as SQL NULL instead.
        if (value == null) {
            this.statement.bindNull(index);
        } else {
            this.statement.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        this.statement.bindLong(index, value);
    }

    public void clearBindings() {
        this.statement.clearBindings();
    }
}
