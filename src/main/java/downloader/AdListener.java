package downloader;

import java.util.List;

/**
 * A NativeAdListener that ignores the ads; subclasses override what they need.
 */
public class AdListener implements NativeAdListener {
    @Override
    public void onAdsLoaded(List ads) {
    }
}
