/*
 * Tests ImageManager directly. Every AsyncTask is captured into loads instead of run, so each test
 * decides when a download finishes, and finish runs one captured task and then idles the main
 * looper to deliver its result. The ad server serves /image.png, and /missing.png is expected to
 * fail. One test covers a view reused for a cached URL, the other a listener that starts a new
 * load from inside its failure callback.
 */
package downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdServer;

/** The image loading behind the ad slots, with the image downloads held until a test runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageManagerTest {
    /**
     * Synchronized because tasks may be queued from more than one thread.
     */
    private final List<Runnable> loads = Collections.synchronizedList(new ArrayList<>());
    private AdServer server;
    private ImageManager manager;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        manager = new ImageManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    /**
     * The view sits in a frame so a test can check that loading never moves it to another parent.
     */
    private static ImageView viewInFrame() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        frame.addView(view);
        return view;
    }

    /**
     * The index is the order in which the loads were queued.
     */
    private void finish(int load) {
        loads.get(load).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void viewTakenForCachedUrlKeepsItWhenItsEarlierDownloadEnds() {
        ImageView other = viewInFrame();
        manager.loadImage(url("/image.png"), other);
        // After this the image for /image.png is cached.
        finish(0);
        ImageView view = viewInFrame();
        ViewParent frame = view.getParent();
        // Only the /missing.png request queues a download, at index 1; the second call hits the
        // cache.
        manager.loadImage(url("/missing.png"), view);
        manager.loadImage(url("/image.png"), view);
        assertSame(frame, view.getParent());
        // When the older failing load ends, it must not replace the cached image, so both views
        // show the same Bitmap instance.
        finish(1);
        assertSame(shown(other), shown(view));
    }

    @Test
    public void listenerRetryingFromItsFailureIsToldAgain() {
        String missing = url("/missing.png");
        List<String> failures = new ArrayList<>();
        manager.loadImage(missing, viewInFrame());
        // The listener asks for the same URL as the pending view load, so load 0 serves both.
        manager.loadImageWithListener(missing, null, new ImageLoadListener() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
            }

            @Override
            public void onLoadFailed(String url) {
                failures.add(url);
                if (failures.size() == 1) {
                    // Retries once, from inside the failure callback.
                    manager.loadImageWithListener(url, null, this);
                }
            }
        });
        finish(0);
        // The retry queues a new download instead of joining the finished one.
        assertEquals(2, loads.size());
        finish(1);
        assertEquals(2, failures.size());
    }
}
