/*
 * Copies a JSON array's entries into a list in order, and a null array gives an empty list.
 */
package downloader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads an ad's extra entries.
 */
class ExtrasParser {
    static List parse(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }
}
