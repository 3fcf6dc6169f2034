package downloader;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class NativeAdLoader extends AdLoaderBase{
    WeakHashMap viewsByAd = new WeakHashMap();

    /**
     * Construct a new NativeAdLoader
     * @param activity The Activity in which to load the ads
     */
    public NativeAdLoader(Activity activity, String category, String appId) {
        super(activity, category, appId);
    }

    /**
     * Request a specified number of ads.
     * @param numAds Number of ads being requested
     */
    public void loadAds(int numAds){
        requestAds(numAds,true);
    }

    /**
     * Requests a single new ad.
     */
    @Override
    public void refresh() {
        requestAds(1,true);
    }

    /**
     * Collects the valid ads from the response and hands them to the listener.
     */
    @Override
    void onAdsLoaded(AdRequest request,AdResponse response){
        super.onAdsLoaded(request,response);

        List ads = new ArrayList<>();
        int count = response.getItems().length();

        for (int i = 0; i < count; i++){
            NativeAd ad = new NativeAd(response.getItems().optJSONObject(i));
            if (ad.isValid()){
                ads.add(ad);
            }
        }

        if (listener != null) {
            ((NativeAdListener) listener).onAdsLoaded(ads);
        }
    }

    /**
     * Load the specified image into the view
     */
    public void loadImage(NativeAd ad, ImageView view) {
        ImageLoader.load(ad.getImage().getUrl(), view);
    }

    /**
     * Associate a View with a Native Ad for click tracking
     */
    public void bindView(NativeAd ad, View view) {
        viewsByAd.put(ad, view);
        trackView(view, ad);
    }

    /**
     * Reports a click on the ad through the view bound to it.
     */
    public void clickAd(NativeAd ad) {
        View view = (View) viewsByAd.get(ad);
        if (view != null) {
            handleClick(ad, view);
        } else {
            Logger.log(LogLevel.ERROR, "Ad could not be clicked. Have you invoked bindView with the container view?");
        }
    }

}
