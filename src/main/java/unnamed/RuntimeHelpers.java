/*
 * Reads the embedded manifest asset as UTF-8 JSON and wraps it with the updates config.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class RuntimeHelpers {
    // The embedded update's manifest, shipped as the asset app.manifest.
    public static EmbeddedManifest readEmbeddedManifest(Context context, UpdatesConfig config) throws IOException, JSONException {
        // try-with-resources closes the stream even when parsing throws. A missing asset raises
        // IOException, and malformed JSON raises JSONException.
        try (InputStream in = context.getAssets().open("app.manifest")) {
            return new EmbeddedManifest(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), config);
        }
    }
}
