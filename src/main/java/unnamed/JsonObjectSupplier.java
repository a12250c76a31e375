/*
 * Parses one of the source's two JSON strings into a JSONObject each time it is invoked, with the
 * mode choosing which string.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonObjectSupplier implements ThunkAction {
    public final int mode;
    public final JsonSource source;

    public JsonObjectSupplier(JsonSource source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        JSONObject json = null;
        String text;
        // Mode 0 reads firstJson and any other mode reads secondJson. A null string gives null
        // instead of a parse.
        switch(this.mode) {
            case 0:
                text = this.source.firstJson;
                if(text != null) {
                    json = JsonParsing.parseObject(text);
                }
                break;
            default:
                text = this.source.secondJson;
                if(text != null) {
                    json = JsonParsing.parseObject(text);
                }
        }

        return json;
    }
}
