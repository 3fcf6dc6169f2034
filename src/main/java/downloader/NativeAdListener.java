package downloader;

import java.util.List;

/**
 * Receives the ads a loader has fetched.
 */
interface NativeAdListener {
    /**
     * Takes a raw List, so its element type is not checked at compile time.
     */
    void onAdsLoaded(List ads);
}
