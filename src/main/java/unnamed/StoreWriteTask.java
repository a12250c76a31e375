package unnamed;

import expo.modules.updates.db.UpdatesDatabase;

// A store's write statement; the entity is the array of its ? values (Long or String, null binds NULL).
final class StoreWriteTask extends DatabaseWriteTask {
    private final String query;

    StoreWriteTask(UpdatesDatabase database, String query) {
        super(database);
        this.query = query;
    }

    @Override
    protected String createQuery() {
        return this.query;
    }

    @Override
    public void bindStatement(SqlStatement statement, Object entity) {
        Object[] values = (Object[]) entity;
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                statement.bindLong(i + 1, (Long) values[i]);
            } else {
                statement.bindString(i + 1, (String) values[i]);
            }
        }
    }
}
