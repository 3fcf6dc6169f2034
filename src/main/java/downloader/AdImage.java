/*
 * Wraps an ad image's JSON, which counts as invalid when the object is null or its url is missing
 * or empty.
 */
package downloader;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * An ad's image, {@code {"url":"..."}}.
 */
class AdImage {
    private final String url;

    AdImage(JSONObject data) {
        url = data == null ? null : data.optString("url");
    }

    boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    String getUrl() {
        return url;
    }
}
