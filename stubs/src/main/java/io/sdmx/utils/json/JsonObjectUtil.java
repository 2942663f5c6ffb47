// Stand-in for the maker's outside io.sdmx library (not to be had here), written from this project's callers.
package io.sdmx.utils.json;

import java.util.Collection;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Writes values into Jettison JSON objects.
 */
public class JsonObjectUtil {

    /**
     * Puts the collection under the key as a JSON array.
     */
    public static void writeCollection(JSONObject json, String key, Collection<?> collection) throws JSONException {
        json.put(key, new JSONArray(collection));
    }
}
