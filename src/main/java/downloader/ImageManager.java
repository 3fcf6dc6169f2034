package downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An ImageView image loader. This class handles the following:
 *
 * 1) Try to load the image from the cache.
 *
 * 2) Initiate asynchronous image download if image has not already been requested, showing a progress bar over the view meanwhile.
 *
 * 3) If the image has already been requested, the listener is added to {@code pendingCallbacks} to be notified when the image is loaded.
 *
 * 4) If the download fails, a placeholder image is shown in the waiting views.
 */
class ImageManager implements DownloadResultListener
{
    BitmapCache cache = null;
    /**
     * Maps each url to the list of listeners waiting for it. An entry exists only while a download
     * is in flight.
     */
    protected HashMap pendingCallbacks = new HashMap();
    /**
     * Maps each url to a weak set of ImageViews waiting for it. An entry stays only until the
     * result arrives.
     */
    protected HashMap viewsByUrl = new HashMap();

    public ImageManager(Context ctx)
    {
        cache = new BitmapCache(ctx);
    }

    protected WeakReference placeholderRef = null;
    private final String placeholderBase64 = "iVBORw0KGgoAAAANSUhEUgAAAQAAAAEACAYAAABccqhmAAAH6klEQVR42u3dT6hcZxkH4BJCKSWEIiGIiGRRgnQh4kpEuhLpKgtxUVy4KOLClYvgQkrBpQspXXRVRERC6EKKiy5EQilSpCn33sycmbncFClSpEgJUkIIUkJ9P7xXY5rc3Hdm7nnPnDwPvBAIM+fc78/vfN/8OfPYYwAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAADBeXdddUI9uVY8/im1vb3+mHt2qHn8Uqx6ASgBQqHoAKgFAoeoBqAQAhaoHoBIAFKoegEoAUKh6ACoBQKHqAagEAIWqB6ASABSqHoBKAFCoegAqAUCh6gGoBACFsgNmZ2fn5cVicV4Nr1rfCABSlrhq/Lz6nLm/1jcCgBQBMB4CgDQBMB4CgDQBMB4CgDQBMB4CgDQBMB4CgDQBMB4CgDQBMB4CgLQhBkDXdae2trbOzmazx6vbZ5MIANKGEgDXrl37bjz35aiP7jrWnajdnZ2dX00mk/PVbTV0AoC06gCIif90POfbRzjupxEEr8zn8yeq22yoBABplQEQE/rb8Xz/zBw/HvNebA2+UN1uQyQASKsKgLjyfzWe65Mljt9C4J29vT2vD9xDAJBWEQBxBT8Rz/PuMpP/oCJAXqxuu6ERAKRVBEBM3u+tMvn36+bu7u5T1e03JAKAtIoAiOd4cw0B8NlkMvlxdfsNiQAgre8AiP37yXiOW+sIgFhJvF7dfkMiAEjrOwCm0+lX1jH5918M3KluvyERAKT1HQDz+fyZdQVArAD2+m6vOP/TXdcN8h0IAUBawQrgS2tcAbzXd3tF6FyK477U93GPQgCQ1ncAXLlypb0FeGNNK4Df9tlWk8nkB/vH/lf8+2t9HvsoBABpfQfA/jEvryMAYjXxfF/tFMv+9trFfz+1GKuArdgOnOzr+EdsVwFATkUAxJX72TUs/z+6fv16L98LiIl+Io731n3OYVBfjRYApFUEQBOT5w+rBEAswV/oq43iWD97wHncjv97pq/zeBgBQFpVAMTy/Ww81wdL7v0v99U+sfT/etvzH7IS+Uv8LYPYCggA0qoCoImJ83RMoPeTk//1xWLRy9twcZwn4vzmR9iOXOzjfB5GAJBWGQBN7K+fikn9Wjzvpw+ZZDdiuf2TPtsmzuuVI7bJ7SHcsEQAkFYdAAdiqX2ufcOvvdgW9WGb8G11EPX7tt+Pq/GpPtslVifPJV+UfCcec6LPc7yXACBtKAEwJLPZ7Ex7l2GJ1yZ+WnneAoA0AfB5MZHfWObFyahb7XWNqvMWAKQJgP8X240fLTn5D7YCb0eAlGwFBABpAuB/uq5rNyi9uUoA7G8Fen2x8oAAIG1sARBX8Bfbx3azj1ssFifbe/qrTv79uhnnca7vv10AkDamAIgr78X9ZfhfZ7PZl5OP/cWaJv/BVuBPff/9AoC0sQRAXHGf3/7PD4kcTMC9WAl88SiPnU6n39x+yOcQltwK9HrLMgFA2hgCICZ/+3LR7ftchbv5fH7msMfG/5/KfhoxUZ9EuKRWIqsQAKRtegDEBGt3GHrgj4u0r+3GSuCBdw+Oq/Svj2nyHxz/zb7aQgCQtskBEBO73V3ob0eYhO+2W3nd+/hYOazj9uRH2Qr8sKe+FADkbGoAzGaz0+2moIkr8Z/v/jhxPL6Fx8d9BEDUjVipHOn1iBX7UgCQs4kBEJO3vWX3xyWW429FCDx59erVE3FVTj9+xa3AGz30pQAgZxMDYJV9ewuOWPpf7HPy37UVONZbmAkA0jYtANb9fn3P9XGEz9lj7EsBQM4mBUBM/hcGMIlX3Qoc268ZCQDSNiUA4srZvp+/9g/rFG0Fvn9MfSkAyNmEAIjJ/43tNXxJZ0D1j67rzqzeMp/rSwFAztADYDqdnotjpm/OMfSKrcClY+hLAUDOkAOgfYIvJspu9WQ9xq3AhTX3pQAgZ6gBMJ/PH7/fj3GMrP5+2MeUl+hLAUDOEAMgJkX7JZ61/HzY0Cv+zt+ssS8FADlDDIBYGv+yemL2vBV4bk19KQDIGVoAtNtpVU/IgvpwOp2eXrXtBABpQwqAyWRyYfuum3o8ShVbgdfW0JcCgJyhBEBM/nZXnlvVE7GyYvXznRX7UgCQM4QAaPfS3+7vq7lDrg+6rlv6F5AEAGnVAdA+ERfPeVy35Nq4iq3Aqyv0pQAgpzIAZrPZk2u8FfdY6k5sBZ5dsi8FADlVAbBYLNp7/cv+BNfY6/0Wjkv0pQAgpyoA4ir36gAm2mArwvHlJfpSAJBTEQAHP+ChDq07k8nkW8m+FADk9B0A7Sez4jl+t7W1dUkdXtFOLyX7UgCQU7UFYP0EAGkCYDwEAGkCYDwEAGkCYDwEAGkCYDwEAGkCYDwEAGkCYDwEAGkCYDwEAGkCYDwEAGkCYDwEAGnZAdO+pLJYLM6r4VXrGwFAyhIrADWiqh5/FKsegEoAUKh6ACoBQKHqAagEAIWqB6ASABSqHoBKAFCoegAqAUCh6gGoBACFqgegEgAUqh6ASgBQqHoAKgFAoeoBqAQAhbquu6Ae3aoefwAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAHCM/g0LA09buJHfMAAAAABJRU5ErkJggg==";

    /**
     * Loads an image into an ImageView. This accepts a reference to a view, and will update it when one of the asynchronous calls has returned.
     * @param url address of the image
     * @param view the view to show the image in, may be null
     */
    public void loadImage(String url, ImageView view)
    {
        loadImageWithListener(url, view, null);
    }

    /**
     * Loads an image into an ImageView, while also notifying a listener when the image has finished loading.
     * @param url address of the image
     * @param view the view to show the image in, may be null
     * @param listener a listener to be notified of the result, may be null
     */
    public void loadImageWithListener(String url, ImageView view, ImageLoadListener listener)
    {
        // cache being null means the manager is unusable; the request is only logged and nothing
        // is loaded.
        if (cache == null)
        {
            Logger.log(LogLevel.INFO, "Cannot use ImageManager After clear()");
        }
        else
        {
            if (view != null)
            {
                // Clears the old image first, so a recycled view never shows another url's bitmap
                // while loading.
                view.setImageBitmap(null);
            }
            Bitmap bm = cache.get(url);
            if (bm != null)
            {
                if (view != null)
                {
                    // The tag now names this url, so a download the view still waited for no
                    // longer draws into it, and that download's progress overlay goes.
                    view.setTag(url);
                    view.setImageBitmap(bm);
                    removeProgressOverlay(view);
                }
                if (listener != null)
                {
                    listener.onImageLoaded(url, bm);
                }
            }
            else
            {
                boolean alreadyLoading = false;
                // A url already present in either map has a download running, so no second task is
                // started.
                if ((pendingCallbacks != null && pendingCallbacks.containsKey(url)) || (viewsByUrl != null && viewsByUrl.containsKey(url)))
                {
                    alreadyLoading = true;
                }
                if (view != null)
                {
                    if (view.getParent() != null)
                    {
                        ProgressBar progressBar = null;
                        // The progress bar is stored as the tag of the parent. A parent already
                        // tagged with one reuses it rather than nesting another overlay.
                        if (view.getParent() instanceof View)
                        {
                            Object tag = ((View) view.getParent()).getTag();
                            if (tag instanceof ProgressBar)
                            {
                                progressBar = (ProgressBar) tag;
                            }
                        }
                        if (progressBar == null)
                        {
                            // addProgressOverlay swaps the view into a new RelativeLayout, so the
                            // view's parent afterwards is that layout, and the bar is tagged on
                            // it.
                            progressBar = (ProgressBar) addProgressOverlay(view);
                            ((View) view.getParent()).setTag(progressBar);
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        trackView(url, view);

                    }

                }


                if (listener != null)
                {
                    addCallback(url, listener);
                }

                if (!alreadyLoading)
                {
                    // From API 11, execute() runs tasks one at a time, so the thread pool is used
                    // to download in parallel.
                    if (Build.VERSION.SDK_INT >= 11)
                    {
                        new ImageDownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                    }
                    else
                    {
                        new ImageDownloadTask(this).execute(url);
                    }
                }
            }
        }
    }

    /**
     * Adds a callback to the queue for a given url
     * @param url address of the image
     * @param listener the listener to be notified
     */
    protected void addCallback(String url, ImageLoadListener listener)
    {
        if (pendingCallbacks != null)
        {
            List callbacks = null;
            if (pendingCallbacks.containsKey(url))
            {
                callbacks = (List) pendingCallbacks.get(url);
            }
            else
            {
                callbacks = new ArrayList();
            }
            callbacks.add(listener);
            pendingCallbacks.put(url, callbacks);
        }
    }

    /**
     * Notifies all pending callbacks of a completed load for a given url
     * @param url address of the image
     * @param bm the loaded image, or null if loading failed
     */
    protected void notifyCallbacks(String url, Bitmap bm)
    {
        if (pendingCallbacks != null && pendingCallbacks.containsKey(url))
        {
            // The entry is removed before any listener is called, so a listener that asks for the
            // url again starts a new download. A listener that throws is skipped and does not stop
            // the rest.
            for (ImageLoadListener listener : (List<ImageLoadListener>) pendingCallbacks.remove(url))
            {
                try
                {
                    if (bm != null)
                    {
                        listener.onImageLoaded(url, bm);
                    } else
                    {
                        listener.onLoadFailed(url);
                    }
                }
                catch (Exception ex)
                {
                    //a failing listener does not stop the others
                }
            }
        }
    }

    /**
     * Adds a view to the queue for a given url.
     * @param url address of the image
     * @param view the view waiting for the image
     */
    protected void trackView(String url, ImageView view)
    {
        if(viewsByUrl  != null)
        {
            Set set = null;
            if (viewsByUrl.containsKey(url))
            {
                set = (Set)viewsByUrl.get(url);
            }
            else
            {
                // Weak keys let views that have been discarded be collected while their download
                // is still pending.
                set = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>()) ;
            }
            // The view's tag records the url it last asked for. Only views whose tag still matches
            // get the result, so a reused view is not overwritten with a stale image.
            view.setTag(url);
            set.add(view);
            viewsByUrl.put(url, set);
        }
    }

    protected void updateTrackedViews(String url, Bitmap bm)
    {
        if (viewsByUrl  != null && viewsByUrl.containsKey(url))
        {
            for (ImageView view : (Set<ImageView>)viewsByUrl.get(url))
            {
                if (view != null) {
                    try {
                        // Any non-String tag throws a ClassCastException here. It is caught, so
                        // that view is skipped.
                        if (view.getTag() != null && TextUtils.equals((String) view.getTag(), url)) {
                            view.setImageBitmap(bm);
                            removeProgressOverlay(view);
                        }
                    }
                    catch (Exception ex){
                        //a failing view does not stop the others
                    }
                }
            }
            // Removing the url lets the next request for it start a fresh download.
            viewsByUrl.remove(url);
        }
    }

    @Override
    public void onImageLoaded(String url, Bitmap bm)
    {
        if (cache != null)
        {
            // Caches before notifying, so a listener that requests the same url again gets a cache
            // hit.
            cache.put(url, bm);
        }
        notifyCallbacks(url, bm);
        updateTrackedViews(url, bm);
    }

    @Override
    public void onLoadFailed(String url, String reason)
    {
        // Waiting views get the placeholder, while listeners are only told of the failure. Views
        // go first, so a listener that asks for the url again is not taken for a running download.
        updateTrackedViews(url, getPlaceholder());
        notifyCallbacks(url, null);
        Logger.log(LogLevel.ERROR, "Could not load image : " + reason, "ImageManager", null, "URL", url);
    }

    public View addProgressOverlay(ImageView view)
    {
        ProgressBar progressBar = null;
// Are we safe?
        if (view != null)
        {
            // The cast assumes the parent is a ViewGroup; other ViewParent types would throw here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
            {
// Store context for later
                Context context = view.getContext();
// Get index of given view
                int index = parent.indexOfChild(view);
// Backup given view layout params
                ViewGroup.LayoutParams params = view.getLayoutParams();
// Remove given view
                parent.removeView(view);
// Create relative layout
                RelativeLayout layout = new RelativeLayout(context);
// Create progress bar
                try {
                    // Some contexts cannot build the themed style, so this falls back to the
                    // default constructor.
                    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
                }
                catch (Exception ex) {
                    progressBar = new ProgressBar(context);
                }// Create progress bar layout params
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
// Center progress bar (i.e. center of parent)
                progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
// Add progress to relative layout
                layout.addView(progressBar, progressParams);
// Verify old layout params
                if (params == null)
                {
// Use default wrap content params if none
                    params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
// Set given view layout params to relative layout
                layout.setLayoutParams(params);
// Clone old layout params
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        params.width, params.height);
// Center given view (i.e. center of parent)
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
// Add given view to relative layout
                layout.addView(view, rlp);
// Add relative layout to parents layout at same index as given view
                parent.addView(layout, index);
// Request layout
                layout.requestLayout();
            }
        }

        return progressBar;
    }

    public void removeProgressOverlay(ImageView view)
    {
// Do we have a view?
        if (view != null)
        {
// Get parent
            ViewGroup parent = (ViewGroup) view.getParent();
// Is parent a relative layout?
            if (parent instanceof RelativeLayout)
            {
// Parent is relative layout
                RelativeLayout layout = (RelativeLayout) parent;
// Get rl's parent
                ViewParent rlParent = layout.getParent();
// Check to see if it is a viewgroup
                if (rlParent instanceof ViewGroup)
                {
// viewgroup
                    ViewGroup vg = (ViewGroup) rlParent;
// Get the index of the relative layout
                    int index = vg.indexOfChild(layout);
// Get the relative layout's layout params
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
// Remove the relative layout from the parent
                    vg.removeView(layout);
// Remove the given view from the relative layout
                    layout.removeView(view);
// Add given view to parent with original layout params and index
                    vg.addView(view, index, params);
// Request layout
                    vg.requestLayout();
                }
            }
        }
    }

    Bitmap getPlaceholder()
    {
        // Held weakly, so the placeholder can be collected under memory pressure and is decoded
        // again on the next failure.
        if (placeholderRef == null || placeholderRef.get() == null)
        {
            byte[] decodedRes = Base64.decode(placeholderBase64, Base64.DEFAULT);
            placeholderRef = new WeakReference(BitmapFactory.decodeByteArray(decodedRes, 0, decodedRes.length));
        }
        return (Bitmap)placeholderRef.get();
    }
}
