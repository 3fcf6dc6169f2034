package downloader;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * One analytics hit: its custom variables, keyed by index as the tracker's cvar expects.
 */
public class AnalyticsEvent {
    final Map<String, JSONArray> variables = new LinkedHashMap<>();

    public AnalyticsEvent setVariable(int index, String name, String value) {
        // Setting the same index again replaces the pair; e.g. setVariable(1, "a", "b") stores "1"
        // -> ["a","b"].
        variables.put(String.valueOf(index), new JSONArray(Arrays.asList(name, value)));
        return this;
    }
}
