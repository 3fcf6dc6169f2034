package downloader;

import android.graphics.Bitmap;

/**
 * A listener to be notified when a download task results in either failure or a BitMap.
 */
public interface DownloadResultListener
{
    /**
     * called when the download of the image is complete
     * @param url of the image
     * @param b the image bitmap
     */
    public void onImageLoaded(String url, Bitmap b);

    /**
     * called if the image fails to load
     * @param url url as String of the image
     * @param reason description of the failure
     */
    public void onLoadFailed(String url, String reason);
}
