// Stand-in for expo-updates' UpdatesDatabase (a Room database there): SQLite through SQLiteOpenHelper.
package expo.modules.updates.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AssetStore;
import unnamed.UpdateStore;

public final class UpdatesDatabase {
    private final SQLiteOpenHelper helper;
    private UpdateStore updateStore;
    private AssetStore assetStore;

    // A null name gives an in-memory database.
    public UpdatesDatabase(Context context, String name) {
        this.helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE updates (id TEXT PRIMARY KEY NOT NULL, commit_time INTEGER NOT NULL, scope_key TEXT NOT NULL, status TEXT NOT NULL, manifest TEXT)");
                db.execSQL("CREATE TABLE assets (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL UNIQUE, url TEXT, relative_path TEXT, marked_for_deletion INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE updates_assets (update_id TEXT NOT NULL, asset_id INTEGER NOT NULL, PRIMARY KEY(update_id, asset_id))");
                db.execSQL("CREATE TABLE json_data (key TEXT NOT NULL, scope_key TEXT NOT NULL, value TEXT NOT NULL, PRIMARY KEY(key, scope_key))");
            }

            // Upgrades change nothing in this stub, unlike Room, which throws when the version
            // changes with no matching migration and destructive fallback is not enabled.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        };
    }

    public SQLiteDatabase getWritableDatabase() {
        return this.helper.getWritableDatabase();
    }

    public synchronized UpdateStore updateDao() {
        if (this.updateStore == null) {
            this.updateStore = new UpdateStore(this);
        }
        return this.updateStore;
    }

    public synchronized AssetStore assetDao() {
        if (this.assetStore == null) {
            this.assetStore = new AssetStore(this);
        }
        return this.assetStore;
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
