/*
 * Records the update described by the embedded manifest in the updates database. load reads the
 * manifest and lets the callback refuse it. If a record with the same id is already stored, load
 * returns that record; otherwise it inserts the update and its assets in one transaction. Every
 * LoadResult it returns has a null directive.
 */
package unnamed;

import android.content.Context;

import expo.modules.updates.db.UpdatesDatabase;

import java.io.File;

// Loads the embedded update into the database; its assets are used in place, so nothing is copied.
public final class EmbeddedLoader implements UpdateLoader {
    private final Context context;
    private final UpdatesConfig config;
    private final UpdatesLog logger;
    private final UpdatesDatabase database;
    private final File updatesDirectory;
    private final ContextScope scope;

    public EmbeddedLoader(Context context, UpdatesConfig config, UpdatesLog logger, UpdatesDatabase database, File updatesDirectory, ContextScope scope) {
        this.context = context;
        this.config = config;
        this.logger = logger;
        this.database = database;
        this.updatesDirectory = updatesDirectory;
        this.scope = scope;
    }

    @Override
    public LoadResult load(TaggedCallback callback) throws Exception {
        EmbeddedManifest manifest = RuntimeHelpers.readEmbeddedManifest(this.context, this.config);
        UpdateRecord update = manifest.toUpdateRecord();
        // A refused update returns a result with a null record and writes nothing to the database.
        if (!callback.shouldLoad(update)) {
            return new LoadResult(null, null);
        }

        // The lookup by id comes first, so a second load of the same embedded update returns the
        // stored row instead of inserting it again.
        UpdateRecord stored = this.database.updateDao().loadUpdateWithId(update.id);
        if (stored != null) {
            return new LoadResult(stored, null);
        }

        // Both inserts happen together. If either throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back both writes.
        this.database.beginTransaction();
        try {
            this.database.updateDao().insertUpdate(update);
            this.database.assetDao().insertAssets(manifest.assets(), update);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return new LoadResult(update, null);
    }
}
