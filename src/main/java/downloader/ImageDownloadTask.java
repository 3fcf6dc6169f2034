package downloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A task that asynchronously downloads and resamples a bitmap.
 */
class ImageDownloadTask extends AsyncTask<String, Void, Object>
{
    /**
     * The smaller side of the screen in pixels, read once per process; decoded bitmaps are capped
     * to this width.
     */
    protected static final int maxBitmapDimension;
    static
    {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        maxBitmapDimension = Math.min(dm.widthPixels, dm.heightPixels);
    }

    protected DownloadResultListener listener = null;
    protected String url = null;

    /**
     * Creates a process to download and decode an image, taking the necessary steps
     * to account for device screen size, preventing OutOfMemoryErrors.
     * @param listener a listener to be notified upon completion of the task.
     */
    public ImageDownloadTask(DownloadResultListener listener)
    {
        super();
        this.listener = listener;
    }

    /**
     * Called via {@code execute(url)}, downloads and resamples an image to fit the screen size
     * @param urls only index 0 will be used to load the image
     */
    @Override
    protected Object doInBackground(String... urls)
    {
        return downloadAndDecode(urls);
    }

    /**
     * Returns a single bitmap downloaded from the param url string, resampled as necessary to avoid
     * OutOfMemoryErrors, or an error message if loading failed.
     *
     * @param urlarr string representation of the file being loaded, at index 0
     */
    protected Object downloadAndDecode(String... urlarr)
    {
        Object returnValue = null;
        // Only index 0 is read. The url is kept so onPostExecute can report which image it was.
        url = urlarr[0];
        if (TextUtils.isEmpty(url))
        {
            returnValue = "Could not load empty url.";
        }
        else
        {

            BufferedInputStream in = null;
            HttpClient client = null;
            byte[] imgArr = null;
            try
            {
                client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(url));
                HttpResponse response = client.execute(request);
                HttpEntity entity = response.getEntity();
                // A zero content length becomes a failure carrying the HTTP reason phrase. An
                // unknown length (-1) is still read.
                if (entity.getContentLength() == 0)
                {
                    throw new UnsupportedOperationException(response.getStatusLine().getReasonPhrase());
                }
                in = new BufferedInputStream(entity.getContent());
                imgArr = StreamUtils.readFully(in);


                //This is where the bitmap is resized to avoid any OutOfMemoryErrors
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                // A bounds-only decode allocates no pixels. It fills outWidth and outHeight, which
                // the sample-size steps below need.
                BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length, opt); //returns a null bitmap, but sets dimensions
                // Calculate inSampleSize
                opt.inSampleSize = computeSampleSize(opt.outWidth, maxBitmapDimension);
                long estBytes = estimateBytes(opt);
                // Keeps doubling the sample size until the estimate fits in 2 MiB (2,097,152
                // bytes). With 4000x3000 this reaches 8, at about 750,000 bytes.
                while (estBytes > (1024 * 1024 * 2))
                {
                    opt.inSampleSize *= 2;
                    estBytes = estimateBytes(opt);
                }
                // Decode bitmap with inSampleSize set
                opt.inJustDecodeBounds = false;
                Bitmap bmp = BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length, opt);
                // A null decode leaves returnValue null, which onPostExecute reports as "Could not
                // decode bitmap".
                if (bmp != null)
                {
                    // Subsampling only divides by powers of two, so the width can still exceed the
                    // cap. This scales it to exactly maxBitmapDimension and keeps the aspect
                    // ratio.
                    if (bmp.getWidth() > maxBitmapDimension)
                    {
                        // For example, 1500x1000 with a cap of 1080 gives a height of
                        // 1000*1080/1500 = 720.
                        int height = (int) ((double) bmp.getHeight() * maxBitmapDimension / bmp.getWidth());
                        returnValue = Bitmap.createScaledBitmap(bmp, maxBitmapDimension, height, true);
                        // The unscaled bitmap is recycled only after the scaled copy exists,
                        // freeing its pixels right away.
                        bmp.recycle();
                    }
                    else
                    {
                        returnValue = bmp;
                    }
                }
            } catch (Exception e)
            {
                returnValue = e.toString();
            } catch (Error e)
            {
                returnValue = e.toString();
            } finally
            {
                StreamUtils.closeQuietly(in);
                // Each download has its own client, so its connections are closed with it.
                if (client != null)
                {
                    client.getConnectionManager().shutdown();
                }
            }
        }
        return returnValue;
    }

    /**
     * Called when an image is finished being downloaded
     * @param result the downloaded bitmap, or an error message
     */
    @Override
    protected void  onPostExecute(Object result)
    {
        // Runs on the UI thread. A Bitmap result counts as success; anything else is reported as a
        // failure.
        if (listener  != null)
        {
            if (result instanceof Bitmap)
            {
                listener.onImageLoaded(url, (Bitmap)result);
            }
            else if (result instanceof String)
            {
                listener.onLoadFailed(url, (String) result);
            }
            else
            {
                listener.onLoadFailed(url, "Could not decode bitmap");
            }
        }
    }

    protected long estimateBytes(BitmapFactory.Options opt)
    {
        // Assumes 4 bytes per pixel and that subsampling divides both sides. For example,
        // 4000x3000 at sample size 2 gives 4*4000*3000/4 = 12,000,000 bytes.
        return 4l * opt.outWidth * opt.outHeight / (opt.inSampleSize * opt.inSampleSize);
    }

    protected int computeSampleSize(int width, int minDim)
    {
        int s = 1;
        // A width at or below minDim keeps sample size 1, so small images are never subsampled.
        if (width > minDim)
        {
            int half = width / 2;
            // Doubles s while half the width divided by s is still at least minDim. For width 4000
            // and minDim 1080, half is 2000, so s stops at 2 because 2000/2 is below 1080.
            while ((half / s) >= minDim)
            {
                s = s * 2;
            }
        }
        return s;
    }
}
