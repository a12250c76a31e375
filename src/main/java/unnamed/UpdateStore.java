/*
 * Reads and writes the updates table. Reads go through query, which maps each row by column
 * position, in COLUMNS order, into an UpdateRecord. Writes hand StoreWriteTask an Object[] in
 * placeholder order; it binds each Long with bindLong and anything else as a String, so every
 * value here is a Long, a String or null. Statuses are stored as enum names and commit times as
 * epoch milliseconds.
 */
package unnamed;

import android.database.Cursor;

import expo.modules.updates.db.UpdatesDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateStore {
    private static final String COLUMNS = "SELECT id, commit_time, scope_key, status, manifest FROM updates";
    private final UpdatesDatabase database;
    private final StoreWriteTask insert;
    private final StoreWriteTask updateCommitTime;
    private final StoreWriteTask deleteLinks;
    private final StoreWriteTask delete;

    public UpdateStore(UpdatesDatabase database) {
        this.database = database;
        this.insert = new StoreWriteTask(database, "INSERT INTO updates (id, commit_time, scope_key, status, manifest) VALUES (?, ?, ?, ?, ?)");
        this.updateCommitTime = new StoreWriteTask(database, "UPDATE updates SET commit_time = ? WHERE id = ?");
        this.deleteLinks = new StoreWriteTask(database, "DELETE FROM updates_assets WHERE update_id = ?");
        this.delete = new StoreWriteTask(database, "DELETE FROM updates WHERE id = ?");
    }

    public ArrayList<UpdateRecord> loadAllUpdates() {
        return query(COLUMNS, null);
    }

    public UpdateRecord loadUpdateWithId(UUID id) {
        ArrayList<UpdateRecord> found = query(COLUMNS + " WHERE id = ?", new String[]{id.toString()});
        // Returns the first matching row, or null when none matches.
        return found.isEmpty() ? null : found.get(0);
    }

    private ArrayList<UpdateRecord> query(String sql, String[] args) {
        ArrayList<UpdateRecord> updates = new ArrayList<>();
        // The cursor is closed by try-with-resources. A malformed manifest becomes an
        // IllegalStateException, and a bad id or unknown status name throws from UUID.fromString
        // or valueOf.
        try (Cursor cursor = this.database.getWritableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                String manifest = cursor.getString(4);
                updates.add(new UpdateRecord(UUID.fromString(cursor.getString(0)), new Date(cursor.getLong(1)), cursor.getString(2), UpdateStatus.valueOf(cursor.getString(3)), manifest == null ? null : new JSONObject(manifest)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return updates;
    }

    public void insertUpdate(UpdateRecord update) {
        // A null manifest is passed as null, which StoreWriteTask's String cast and
        // SqlStatement.bindString turn into SQL NULL.
        this.insert.execute(new Object[]{update.id.toString(), update.commitTime.getTime(), update.scopeKey, update.status.name(), update.manifest == null ? null : update.manifest.toString()});
    }

    public void setCommitTime(UpdateRecord update, Date commitTime) {
        // The in-memory record changes before the row is written.
        update.commitTime = commitTime;
        this.updateCommitTime.execute(new Object[]{commitTime.getTime(), update.id.toString()});
    }

    public void deleteUpdates(List<UpdateRecord> updates) {
        // All deletes share one transaction: endTransaction in finally rolls back unless
        // setTransactionSuccessful was reached, so a failure removes nothing. Each update's
        // updates_assets rows are deleted before its updates row.
        this.database.beginTransaction();
        try {
            for (UpdateRecord update : updates) {
                this.deleteLinks.execute(new Object[]{update.id.toString()});
                this.delete.execute(new Object[]{update.id.toString()});
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
