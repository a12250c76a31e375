package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignatureFactory {
    // One alarm from JS, checked as a new (not persisted) record.
    public static AlarmRecord parseAlarm(String json) throws JSONException {
        return NativeUtils.parseAlarm(new JSONObject(json), false);
    }

    public static List<AlarmRecord> parseAlarms(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<AlarmRecord> alarms = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            alarms.add(NativeUtils.parseAlarm(array.getJSONObject(i), false));
        }
        return alarms;
    }

    // '#' marks a field signature, unlike the method form name + descriptor.
    public static FunctionSignature fromResolved(DeserializedFunction function) {
        return new FunctionSignature(function.name + "#" + function.desc);
    }
}
