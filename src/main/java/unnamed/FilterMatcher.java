/*
 * Decides whether an update's manifest metadata agrees with a JSON object of filters.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONObject;

public final class FilterMatcher {
    // A filter key the manifest metadata lacks does not exclude the update.
    public static boolean matches(UpdateRecord update, JSONObject filters) {
        // With no filters, no manifest or no metadata object, every update matches.
        JSONObject metadata = update.manifest == null ? null : update.manifest.optJSONObject("metadata");
        if (filters == null || metadata == null) {
            return true;
        }

        Iterator<String> keys = filters.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are compared as strings, so metadata 1 matches filter "1". Example: metadata
            // {channel: "beta"} with filters {channel: "main"} gives false.
            if (metadata.has(key) && !String.valueOf(metadata.opt(key)).equals(String.valueOf(filters.opt(key)))) {
                return false;
            }
        }
        return true;
    }
}
