/*
 * LRU cache of bitmaps keyed by URL, sized in bytes rather than in entries.
 */
package downloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache using an eighth of the app's memory class.
 */
class BitmapCache {
    private final LruCache<String, Bitmap> cache;

    BitmapCache(Context context) {
        int mb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The budget is in bytes, so a 64 MB memory class gives 64*1024*1024/8 = 8 MB.
        cache = new LruCache<String, Bitmap>(mb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String url, Bitmap bitmap) {
                // Measuring each entry by its byte count makes the limit above a byte budget.
                return bitmap.getByteCount();
            }
        };
    }

    Bitmap get(String url) {
        return cache.get(url);
    }

    void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
