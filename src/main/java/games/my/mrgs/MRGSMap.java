/*
 * A string-keyed map that keeps insertion order, with chained adds and conversion both ways with
 * org.json: toJson wraps nested maps and collections recursively, and fromJson turns nested
 * objects back into MRGSMap.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map requests are built into and replies come back as.
 */
public class MRGSMap extends LinkedHashMap<String, Object> {

    @NonNull
    public MRGSMap addObject(@NonNull String key, Object value) {
        put(key, value);
        return this;
    }

    public Object valueForKey(@NonNull String key) {
        return get(key);
    }

    @NonNull
    public JSONObject toJson() {
        return (JSONObject) wrap(this);
    }

    /**
     * Map keys go through String.valueOf, null becomes JSONObject.NULL so its key still appears,
     * and any other value passes unchanged.
     */
    private static Object wrap(Object value) {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                } catch (JSONException e) {
                    MRGSLog.d("MRGSMap couldn't put " + entry.getKey() + ": " + e);
                }
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * Only nested objects are converted: arrays stay JSONArray and JSON null stays
     * JSONObject.NULL. Example: {"a":{"b":1},"c":[1]} gives "a" as an MRGSMap and "c" as a
     * JSONArray.
     */
    @NonNull
    public static MRGSMap fromJson(@NonNull JSONObject json) {
        MRGSMap map = new MRGSMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
        }
        return map;
    }
}
