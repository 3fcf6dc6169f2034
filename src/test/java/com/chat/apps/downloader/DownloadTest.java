/*
 * Runs downloads through the activity's service against a local HttpServer that sends 2048 bytes
 * in two halves and holds the second half until the release latch opens. The pause lets a test see
 * the cell at 50% before the download completes. The tests check grid cells, file sizes in
 * storage, the type icon, the list after a restart, a chosen save folder, the maxShown limit, and
 * the toast for a refused connection.
 */
package com.chat.apps.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/** Downloads run through the service into the grid and the storage, and come back later. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer server;
    /**
     * A single count, so one countDown, from a test or from stop, frees every handler blocked in
     * await.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A path ending in .mp4 gets video/mp4 and any other path gets image/jpeg; the tests
            // expect videos under Movies and images under Pictures.
            boolean video = exchange.getRequestURI().getPath().endsWith(".mp4");
            exchange.getResponseHeaders().add("Content-Type", video ? "video/mp4" : "image/jpeg");
            // The declared length of 2048 lets the client compute a percentage: after the first
            // 1024 bytes it is 50%.
            exchange.sendResponseHeaders(200, 2048);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[1024]);
            // Flushing pushes the first half to the client before the handler blocks.
            out.flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                return;
            }
            out.write(new byte[1024]);
            out.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Opening the latch before stopping keeps any handler from staying blocked in await.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Returns the resource id the type icon was built from, so it can be compared with R.drawable
     * ids.
     */
    private static int mark(ViewId cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.imgtype)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadsShowProgressLandInStorageAndComeBack() throws Exception {
        ActivityController<? extends MainActivity> controller = Host.launch();
        MainActivity activity = controller.get();
        activity.getService().startDownload(url("/clip.mp4"));
        Host.waitFor(() -> Host.cell(activity, 0) != null && Host.cell(activity, 0).getItem() != null);
        TextView percent = (TextView) Host.cell(activity, 0).findViewById(R.id.pgdlprogress);
        Host.waitFor(() -> "50%".equals(percent.getText().toString()));
        assertEquals(View.VISIBLE, percent.getVisibility());
        // Lets the held handler send the second half so the download can complete.
        release.countDown();
        Host.waitFor(() -> Host.cell(activity, 0).getItem().state == DownloadState.Completed);
        // Gives the grid 200 ms to redraw the finished cell's icon.
        Host.run(200);
        assertEquals(R.drawable.playbtn, mark(Host.cell(activity, 0)));

        activity.getService().startDownload(url("/photo.jpg"));
        // Newest first: the photo moves to position 0 and the clip to position 1.
        Host.waitFor(() -> Host.cell(activity, 1) != null
                && Host.cell(activity, 0).getItem().path.endsWith("photo.jpg")
                && Host.cell(activity, 0).getItem().state == DownloadState.Completed);
        Host.run(200);
        assertEquals(R.drawable.image, mark(Host.cell(activity, 0)));
        assertEquals(R.drawable.playbtn, mark(Host.cell(activity, 1)));
        File storage = Environment.getExternalStorageDirectory();
        assertEquals(2048, new File(storage, "Movies/clip.mp4").length());
        assertEquals(2048, new File(storage, "Pictures/photo.jpg").length());

        // Destroys the activity, so the new launch must rebuild the grid from saved data.
        controller.pause().stop().destroy();
        MainActivity again = Host.launch().get();
        Host.waitFor(() -> Host.cell(again, 1) != null && Host.cell(again, 1).getItem() != null);
        assertTrue(Host.cell(again, 0).getItem().path.endsWith("Pictures/photo.jpg"));
        assertTrue(Host.cell(again, 1).getItem().path.endsWith("Movies/clip.mp4"));
    }

    @Test
    public void savedFolderIsUsedAndGridKeepsAtMostMaxShown() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine");
        // commit writes synchronously, so the folder is stored before launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("savedirectory_pictures", folder.getPath()).commit();
        // Opened up front so both downloads finish without waiting.
        release.countDown();
        MainActivity activity = Host.launch().get();
        activity.getService().maxShown = 1;
        activity.getService().startDownload(url("/a.jpg"));
        activity.getService().startDownload(url("/b.jpg"));
        // Waiting for the second file only; the first is checked after 300 ms more.
        Host.waitFor(() -> new File(folder, "b.jpg").length() == 2048);
        Host.run(300);
        assertEquals(2048, new File(folder, "a.jpg").length());
        assertTrue(Host.cell(activity, 0).getItem().path.endsWith("b.jpg"));
        // With maxShown at 1 the grid keeps only the newest cell, while both files stay on disk.
        assertEquals(null, Host.cell(activity, 1));
    }

    @Test
    public void failedDownloadShowsItsMessage() {
        MainActivity activity = Host.launch().get();
        // A refused connection on port 1 makes this download fail.
        activity.getService().startDownload("http://127.0.0.1:1/clip.mp4");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        // The "data" preference is still an empty array, so the failed download was not saved.
        assertEquals(new JSONArray().toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("data", "[]"));
    }
}
