package downloader;

import android.widget.ImageView;

/**
 * Loads images into views through one shared ImageManager.
 */
class ImageLoader {
    /**
     * Shared by every call. It is set on the first load and never replaced.
     */
    private static ImageManager manager;

    static void load(String url, ImageView view) {
        // Built from the application context, so this static field keeps no activity alive.
        if (manager == null) {
            manager = new ImageManager(view.getContext().getApplicationContext());
        }
        manager.loadImage(url, view);
    }
}
