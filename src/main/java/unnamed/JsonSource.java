/*
 * Pair of optional JSON strings, one of which JsonObjectSupplier parses, chosen by its mode.
 */
package unnamed;

public final class JsonSource {
    public final String firstJson;
    public final String secondJson;

    public JsonSource(String firstJson, String secondJson) {
        this.firstJson = firstJson;
        this.secondJson = secondJson;
    }
}
