/*
 * Parses the server's body, and the constructor throws JSONException if the body is not JSON or
 * lacks an "ads" array.
 */
package downloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's answer, {@code {"ads":[...]}}.
 */
class AdResponse {
    private final JSONArray items;

    AdResponse(String body) throws JSONException {
        items = new JSONObject(body).getJSONArray("ads");
    }

    JSONArray getItems() {
        return items;
    }
}
