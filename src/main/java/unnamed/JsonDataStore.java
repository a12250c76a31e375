package unnamed;

import android.database.Cursor;

import expo.modules.updates.db.UpdatesDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDataStore {
    // The stored JSON for the key in the config's scope, or null when there is none.
    public static JSONObject loadJson(JsonDataKey key, UpdatesDatabase database, UpdatesConfig config) {
        try (Cursor cursor = database.getWritableDatabase().rawQuery("SELECT value FROM json_data WHERE key = ? AND scope_key = ?", new String[]{key.key, config.scopeKey})) {
            return cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
