/*
 * Base for ad loaders. requestAds builds an AdRequest from the device context, POSTs it on a new
 * thread with the app id header, parses the reply and posts onAdsLoaded back to the main thread.
 * Subclasses choose when to request through refresh. Impression and click trackers are fetched on
 * background threads, and tracked records which ads were already counted.
 */
package downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Requests ads from the ad server (system property {@code downloader.ad.url}) and reports their
 * impressions and clicks.
 */
public abstract class AdLoaderBase {
    final Activity activity;
    final String category;
    final String appId;
    AdListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let shown ads be garbage-collected while each one is still counted at most once.
     */
    final Set tracked = Collections.newSetFromMap(new WeakHashMap());

    AdLoaderBase(Activity activity, String category, String appId) {
        this.activity = activity;
        this.category = category;
        this.appId = appId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public abstract void refresh();

    /** Posts the request off the main thread; the answer comes back to onAdsLoaded on the main thread. */
    void requestAds(int slots, boolean preloading) {
        new Thread(() -> {
            try {
                AdRequest request = new AdRequest(category, slots, preloading, new DeviceContext(activity));
                // Without the system property set, requests go to a local default URL.
                HttpPost post = new HttpPost(System.getProperty("downloader.ad.url", "http://localhost:8091/ads"));
                post.setHeader("X-App-Id", appId);
                post.setEntity(request.toStringEntity());
                AdResponse response = new AdResponse(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
                handler.post(() -> onAdsLoaded(request, response));
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "Could not load ads", "AdLoaderBase", e);
            }
        }).start();
    }

    void onAdsLoaded(AdRequest request, AdResponse response) {
        Logger.log(LogLevel.INFO, "Ads received: " + response.getItems().length());
    }

    /** Reports the ad's impression the first time it is shown. */
    void trackView(View view, NativeAd ad) {
        // Set.add returns false for an ad already present, so showing it again sends no second
        // impression.
        if (tracked.add(ad)) {
            ping(ad.getImpressionTrackers());
        }
    }

    /** Reports the click and opens the ad's destination. */
    void handleClick(NativeAd ad, View view) {
        ping(ad.getClickTrackers());
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getDestinationUrl()));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void ping(List urls) {
        new Thread(() -> {
            HttpClient client = new DefaultHttpClient();
            // URLs are tried in order on one client, and a failing one is logged while the rest
            // still run.
            for (Object url : urls) {
                try {
                    EntityUtils.consume(client.execute(new HttpGet((String) url)).getEntity());
                } catch (Exception e) {
                    Logger.log(LogLevel.ERROR, "Tracker not reached", "AdLoaderBase", e, "URL", (String) url);
                }
            }
        }).start();
    }
}
