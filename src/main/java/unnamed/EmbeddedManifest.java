/*
 * Wraps the embedded manifest JSON with the updates config and turns it into database records.
 * toUpdateRecord reads id as a UUID and commitTime as epoch milliseconds. It adds the config's
 * scope key and the EMBEDDED status and passes the whole JSON along.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmbeddedManifest {
    public final JSONObject json;
    public final UpdatesConfig config;

    public EmbeddedManifest(JSONObject json, UpdatesConfig config) {
        this.json = json;
        this.config = config;
    }

    public UpdateRecord toUpdateRecord() throws JSONException {
        // getString and getLong throw JSONException when id or commitTime is missing, and an id
        // that is not a UUID makes UUID.fromString throw IllegalArgumentException.
        return new UpdateRecord(UUID.fromString(this.json.getString("id")), new Date(this.json.getLong("commitTime")), this.config.scopeKey, UpdateStatus.EMBEDDED, this.json);
    }

    // Embedded assets stay in the APK, so their path is an android_asset URI.
    public List<AssetRecord> assets() throws JSONException {
        List<AssetRecord> assets = new ArrayList<>();
        JSONArray array = this.json.optJSONArray("assets");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject asset = array.getJSONObject(i);
            assets.add(new AssetRecord(asset.getString("key"), null, "file:///android_asset/" + asset.getString("embeddedAssetFilename"), false));
        }
        return assets;
    }
}
