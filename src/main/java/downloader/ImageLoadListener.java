package downloader;

import android.graphics.Bitmap;

/**
 * A notification to be sent to registered recipients once an image has been loaded.
 */
interface ImageLoadListener
{
    /**
     * Called by the ImageManager once the image is loaded
     * @param url address of the image
     * @param bitmap the loaded image
     */
    public void onImageLoaded(String url, Bitmap bitmap);

    /**
     * Called by the ImageManager if the image could not be loaded
     * @param url address of the image
     */
    public void onLoadFailed(String url);
}
