/*
 * Application object that keeps the current MainActivity for other components and supplies the
 * analytics tracker URL and site id.
 */
package com.chat.apps.downloader;

import downloader.AnalyticsApplication;

public class appinit extends AnalyticsApplication {
    private MainActivity mainActivity;

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public String getTrackerUrl() {
        // A tracker.url system property, when set, overrides the built-in default.
        return System.getProperty("tracker.url", "http://203.0.113.10/w/piwik.php");
    }

    @Override
    public Integer getSiteId() {
        return 4;
    }
}
