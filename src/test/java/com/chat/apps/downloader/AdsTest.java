/*
 * Checks how the downloads grid places a native ad at adapter position 2. Before each test, Host
 * saves three pictures, and each launch passes the ad endpoint through the "downloader.ad.url"
 * system property. Any ad server a test starts is kept in a field so tearDown can stop it. Each
 * cell shows either a download (framelayout1) or an ad (framelayout2), and the helpers read the
 * ad's bitmap and the download paths from those frames.
 */
package com.chat.apps.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.AdServer;

/** Native ads in the downloads grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    /**
     * Stays null in a test that starts no server, which is why tearDown checks it.
     */
    private AdServer server;
    /**
     * Paths of the saved files that the tests compare with the grid;
     * everyDownloadShownBesideTheAds clears it and fills it with its own files.
     */
    private final Set<String> paths = new HashSet<>();

    @Before
    public void saveDownloads() throws Exception {
        // With three downloads and no ad, positions 0 to 2 are all downloads, so position 2 shows
        // an ad only when one arrives.
        for (File f : Host.save("Pictures/p0.png", "Pictures/p1.png", "Pictures/p2.png")) {
            paths.add(f.getPath());
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private MainActivity launch(String url) {
        // Set before Host.launch, because the tests expect the new activity to use this URL.
        System.setProperty("downloader.ad.url", url);
        return Host.launch().get();
    }

    private static Bitmap adImage(MainActivity a) {
        ImageView img = (ImageView) Host.cell(a, 2).findViewById(R.id.imgad);
        // Returns null while the view has no drawable or a non-bitmap one, so waitFor loops can
        // poll until the image is set.
        return img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
    }

    private MainActivity launchWithAd() throws Exception {
        // Port 0 lets the server take a free port, which port() reads back to build the URL.
        server = AdServer.start(0);
        MainActivity a = launch("http://127.0.0.1:" + server.port() + "/ads");
        // Host.cell maps position 2 to column 0, row 1. Host.waitFor polls this in 20 ms main-loop
        // steps for up to ten seconds.
        Host.waitFor(() -> Host.cell(a, 2) != null && Host.cell(a, 2).findViewById(R.id.framelayout2).getVisibility() == View.VISIBLE
                && adImage(a) != null);
        return a;
    }

    @Test
    public void adShowsReportsAndOpensOnTap() throws Exception {
        MainActivity a = launchWithAd();
        View ad = Host.cell(a, 2).findViewById(R.id.framelayout2);
        // In an ad cell the download frame is hidden.
        assertEquals(View.GONE, Host.cell(a, 2).findViewById(R.id.framelayout1).getVisibility());
        // Sampling one pixel checks that the bitmap shown is the one the server sent.
        assertEquals(Color.rgb(255, 200, 0), adImage(a).getPixel(10, 10));
        // The impression reaches the server off the main thread, so it is polled; the prefix match
        // allows any ad number after it.
        Host.waitFor(() -> server.hits().stream().anyMatch(h -> h.startsWith("impression ad ")));

        // performClick returns true only when the ad view has a click listener.
        assertTrue(ad.performClick());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The landing URL's last segment is the ad number, which ties the open URL to the click
        // report. For example, ".../landing/7" expects the hit "click ad 7".
        String n = open.getData().getLastPathSegment();
        assertEquals("http://127.0.0.1:" + server.port() + "/landing/" + n, open.getDataString());
        Host.waitFor(() -> server.hits().contains("click ad " + n));
    }

    @Test
    public void adSlotRedrawnWhileItsImageLoads() throws Exception {
        List<Runnable> loads = Collections.synchronizedList(new ArrayList<>());
        // AsyncTask work is queued in the synchronized list instead of run, so the ad image load
        // stays pending until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        server = AdServer.start(0);
        MainActivity a = launch("http://127.0.0.1:" + server.port() + "/ads");
        Host.waitFor(() -> Host.cell(a, 2) != null && !loads.isEmpty());
        // Rebinds the grid while the image load is still pending, then runs the held load; the
        // image must still reach cell 2.
        a.getService().adapter.notifyDataSetChanged();
        loads.get(0).run();
        Host.waitFor(() -> adImage(a) != null);
    }

    @Test
    public void failedAdImageShowsPlaceholder() throws Exception {
        server = AdServer.start(0);
        // The ad's image path becomes /missing.png, whose load this test expects to fail.
        server.imagePath("/missing.png");
        MainActivity a = launch("http://127.0.0.1:" + server.port() + "/ads");
        Host.waitFor(() -> Host.cell(a, 2) != null && adImage(a) != null);
        Bitmap shown = adImage(a);
        // The field is static, which is why f.get(null) can read it.
        Field f = Class.forName("downloader.ImageLoader").getDeclaredField("manager");
        f.setAccessible(true);
        Method placeholder = f.get(null).getClass().getDeclaredMethod("getPlaceholder");
        placeholder.setAccessible(true);
        // sameAs compares size, config and pixels, so the shown bitmap must match the placeholder
        // exactly.
        assertTrue(((Bitmap) placeholder.invoke(f.get(null))).sameAs(shown));
    }

    @Test
    public void noAdServerStillShowsDownloads() throws Exception {
        // Port 1 on loopback is expected to refuse connections, so no ad arrives.
        MainActivity a = launch("http://127.0.0.1:1/ads");
        Host.waitFor(() -> Host.cell(a, 2) != null && Host.cell(a, 2).getItem() != null);
        // Runs a further 500 ms so a late ad would have time to appear before the checks.
        Host.run(500);
        List<String> shown = new ArrayList<>();
        // Host.cell returns null past the last child, which ends the loop.
        for (int i = 0; Host.cell(a, i) != null; i++) {
            assertEquals(View.VISIBLE, Host.cell(a, i).findViewById(R.id.framelayout1).getVisibility());
            assertEquals(View.GONE, Host.cell(a, i).findViewById(R.id.framelayout2).getVisibility());
            shown.add(Host.cell(a, i).getItem().path);
        }
        // Comparing the count as well as the set catches a download shown twice.
        assertEquals(paths.size(), shown.size());
        assertEquals(paths, new HashSet<>(shown));
    }

    @Test
    public void everyDownloadShownBesideTheAds() throws Exception {
        String[] names = new String[29];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Pictures/q" + i + ".png";
        }
        // Host.save replaces the "data" preference, so only these 29 downloads are listed, even
        // though the earlier files stay on disk.
        paths.clear();
        for (File f : Host.save(names)) {
            paths.add(f.getPath());
        }
        MainActivity a = launchWithAd();
        Host.waitFor(() -> paths.equals(new HashSet<>(shownDownloads(a))));
        assertEquals(names.length, shownDownloads(a).size());
        // A later position, 15, is also expected to hold a visible ad.
        assertEquals(View.VISIBLE, Host.cell(a, 15).findViewById(R.id.framelayout2).getVisibility());
    }

    /**
     * Ad cells are skipped because their download frame is not visible.
     */
    private static List<String> shownDownloads(MainActivity a) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; Host.cell(a, i) != null; i++) {
            if (Host.cell(a, i).findViewById(R.id.framelayout1).getVisibility() == View.VISIBLE) {
                shown.add(Host.cell(a, i).getItem().path);
            }
        }
        return shown;
    }
}
