/*
 * Collects key/value pairs into one JSONObject through chained put calls; create starts every
 * answer with its "code" entry.
 */
package brironia.geilesdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON answers for the page: {"code":code, ...}.
 */
public class JSONManager {
    private final JSONObject json = new JSONObject();

    public static JSONManager create(int code) throws JSONException {
        return new JSONManager().put("code", code);
    }

    /**
     * Overwrites an existing key, so a second put("code", ...) replaces the code from create.
     */
    public JSONManager put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JSONObject getJson() {
        return json;
    }
}
