package downloader;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends analytics events to a Piwik tracker as HTTP GETs, one at a time off the main thread.
 */
public class Tracker {
    /**
     * A single worker thread sends the hits one after another, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String url;
    private final int siteId;

    Tracker(String url, int siteId) {
        this.url = url;
        this.siteId = siteId;
    }

    /** Queues the event as {@code ?idsite=N&rec=1&cvar={"i":["name","value"]}}; a failure is only logged. */
    public void track(AnalyticsEvent event) {
        // Serialized on the caller's thread. A later change to event.variables cannot alter a hit
        // that is already queued.
        final String cvar = new JSONObject(event.variables).toString();
        executor.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url + "?idsite=" + siteId
                        + "&rec=1&cvar=" + URLEncoder.encode(cvar, "UTF-8")).openConnection();
                try {
                    // Opening the input stream sends the GET. The response body is never read.
                    c.getInputStream().close();
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                // An HTTP error status makes getInputStream throw, so it is logged here like any
                // other failure.
                Log.w("Tracker", "hit not sent", e);
            }
        });
    }
}
