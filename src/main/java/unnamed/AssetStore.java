/*
 * Maintains the updates database's assets table and its links to updates through prepared
 * StoreWriteTask statements. insertAssets adds assets and links them to one update inside its own
 * transaction. collectDeletableAssets runs a mark-and-sweep: it marks every asset, unmarks those
 * still linked to an update, reads the marked rows, and then deletes them.
 */
package unnamed;

import android.database.Cursor;

import expo.modules.updates.db.UpdatesDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AssetStore {
    public final UpdatesDatabase database;
    private final StoreWriteTask insert;
    private final StoreWriteTask link;
    private final StoreWriteTask markAll;
    private final StoreWriteTask unmarkReferenced;
    private final StoreWriteTask deleteMarked;

    public AssetStore(UpdatesDatabase database) {
        this.database = database;
        // INSERT OR IGNORE skips a row that conflicts with an existing one, so an asset already
        // stored keeps its URL and path.
        this.insert = new StoreWriteTask(database, "INSERT OR IGNORE INTO assets (key, url, relative_path) VALUES (?, ?, ?)");
        // The link looks up the asset by key, so each asset must be inserted before it is linked,
        // which the loop order ensures.
        this.link = new StoreWriteTask(database, "INSERT OR IGNORE INTO updates_assets (update_id, asset_id) SELECT ?, id FROM assets WHERE key = ?");
        this.markAll = new StoreWriteTask(database, "UPDATE assets SET marked_for_deletion = 1");
        this.unmarkReferenced = new StoreWriteTask(database, "UPDATE assets SET marked_for_deletion = 0 WHERE id IN (SELECT asset_id FROM updates_assets)");
        this.deleteMarked = new StoreWriteTask(database, "DELETE FROM assets WHERE marked_for_deletion = 1");
    }

    public void insertAssets(List<AssetRecord> assets, UpdateRecord update) {
        // If any insert throws, setTransactionSuccessful is never reached and endTransaction rolls
        // everything back.
        this.database.beginTransaction();
        try {
            for (AssetRecord asset : assets) {
                this.insert.execute(new Object[]{asset.key, asset.url, asset.relativePath});
                this.link.execute(new Object[]{update.id.toString(), asset.key});
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs inside the caller's transaction: assets no update references any more are removed and returned.
    public ArrayList<AssetRecord> collectDeletableAssets() {
        // These statements take no parameters, so one empty argument array is shared by all of
        // them.
        Object[] none = new Object[0];
        // Marking everything first and then unmarking referenced rows leaves exactly the
        // unreferenced assets marked. Reversing the two steps would mark every asset.
        this.markAll.execute(none);
        this.unmarkReferenced.execute(none);
        ArrayList<AssetRecord> assets = new ArrayList<>();
        // The cursor is closed before the delete runs.
        try (Cursor cursor = this.database.getWritableDatabase().rawQuery("SELECT key, url, relative_path FROM assets WHERE marked_for_deletion = 1", null)) {
            while (cursor.moveToNext()) {
                assets.add(new AssetRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), true));
            }
        }
        // Deleting happens after the rows are read, so the returned records describe exactly the
        // assets that were removed.
        this.deleteMarked.execute(none);
        return assets;
    }
}
