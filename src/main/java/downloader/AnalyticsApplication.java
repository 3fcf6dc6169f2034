package downloader;

import android.app.Application;

/**
 * Application that names its analytics tracker and hands out one shared Tracker for it.
 */
public abstract class AnalyticsApplication extends Application {
    private Tracker tracker;

    /** The tracker's HTTP endpoint, e.g. http://host/piwik.php. */
    public abstract String getTrackerUrl();

    /** The site id the hits are reported under. */
    public abstract Integer getSiteId();

    /**
     * Created on first call only; synchronized so concurrent first calls share one Tracker and
     * later URL or site id changes are not seen.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker(getTrackerUrl(), getSiteId());
        }
        return tracker;
    }
}
