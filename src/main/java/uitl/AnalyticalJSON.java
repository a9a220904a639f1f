/*
 * Parses text with org.json and converts each object through toMap, and both public methods turn
 * any JSONException into a null result.
 */
package uitl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns the backend's JSON replies into maps of strings. A nested object stays as its JSON text,
 * so callers parse "sender" and "receiver" again.
 */
public class AnalyticalJSON {

    /**
     * A JSON object's fields, or null when the text is not an object.
     */
    public static HashMap<String, String> getHashMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A JSON array of objects as a list of maps, or null when the text is not such an array.
     */
    public static ArrayList<HashMap<String, String>> getList_zj(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            // An empty array gives an empty list, while a single element that is not an object
            // makes the whole result null.
            for (int i = 0; i < array.length(); i++) {
                list.add(toMap(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    private static HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and booleans into their text and nested objects or arrays
            // into JSON text; keys come out in no set order, because HashMap keeps none.
            map.put(key, object.optString(key));
        }
        return map;
    }
}
