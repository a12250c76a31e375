/*
 * Keys of the json_data table; the string is the stored key.
 */
package unnamed;

public enum JsonDataKey {
    MANIFEST_FILTERS("manifestFilters");

    public final String key;

    JsonDataKey(String key) {
        this.key = key;
    }
}
