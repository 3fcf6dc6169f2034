/*
 * Robolectric tests of the downloads grid. Each launches the app with one saved download, taps
 * cells and checks the dialog items and the chooser intents. It also checks removal from
 * preferences and disk, and the analytics hits a local tracker server records. The second test
 * holds a live HTTP download half-finished, so a downloading cell and a finished picture sit side
 * by side.
 */
package com.chat.apps.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import standin.TrackerServer;

/** View, send or delete a finished download. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    TrackerServer tracker;

    @Before public void up() throws Exception {
        // Port 0 picks a free port, which is passed on through the tracker.url system property.
        tracker = TrackerServer.start(0);
        System.setProperty("tracker.url", "http://127.0.0.1:" + tracker.port() + "/w/piwik.php");
    }

    @After public void down() {
        tracker.stop();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Saves one finished download and launches the app with it in cell 0. */
    static MainActivity launchWith(String name) throws Exception {
        Host.save(name);
        MainActivity a = Host.launch().get();
        // The grid fills asynchronously after the service binds, so the launch waits for cell 0 to
        // hold an item.
        Host.waitFor(() -> Host.cell(a, 0) != null && Host.cell(a, 0).getItem() != null);
        return a;
    }

    static AlertDialog tap(MainActivity a, int pos) throws Exception {
        Host.cell(a, pos).findViewById(R.id.framelayout1).performClick();
        Host.run(20);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the cell, picks an item and returns the intent of the chooser it started. */
    static Intent choose(MainActivity a, int pos, int which) throws Exception {
        shadowOf(tap(a, pos)).clickOnItem(which);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and that inner intent is returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test public void viewSendDelete() throws Exception {
        MainActivity a = launchWith("Movies/a.mp4");
        String path = Host.cell(a, 0).getItem().path;
        Uri uri = Uri.parse("file://" + path);
        assertArrayEquals(new CharSequence[]{"View", "Send", "Delete"}, shadowOf(tap(a, 0)).getItems());

        // Item 0 of the dialog is View and item 1 is Send, matching the items asserted above.
        Intent view = choose(a, 0, 0), send = choose(a, 0, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("video/*", view.getType());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());

        shadowOf(tap(a, 0)).clickOnItem(2);
        // Delete removes the cell, empties the saved list and removes the file from disk.
        Host.waitFor(() -> Host.cell(a, 0) == null);
        assertEquals("[]", prefs().getString("data", null));
        assertFalse(new File(path).exists());

        // Hits arrive asynchronously, so the test waits for all three before checking they came in
        // the order the actions ran.
        Host.waitFor(() -> tracker.hits().size() >= 3);
        assertEquals(Arrays.asList("hit site=4 index=1 name=play video value=a.mp4",
                "hit site=4 index=1 name=share video value=a.mp4",
                "hit site=4 index=1 name=remove video value=a.mp4"), tracker.hits());
    }

    @Test public void pictureAndDownloadingItem() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            // The declared length of 20 tells the client more is coming while only 10 bytes are
            // sent.
            ex.sendResponseHeaders(200, 20);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[10]);
            out.flush(); // body held half sent until released
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            out.write(new byte[10]);
            ex.close();
        });
        web.start();
        try {
            MainActivity a = launchWith("Pictures/p.png");
            a.getService().startDownload("http://127.0.0.1:" + web.getAddress().getPort() + "/v.mp4");
            // A new download goes to the top of the grid, which pushes the saved picture to cell
            // 1.
            Host.waitFor(() -> Host.cell(a, 1) != null);
            assertEquals(DownloadState.Download, Host.cell(a, 0).getItem().state);
            // A cell that is still downloading opens no dialog.
            assertNull(tap(a, 0));

            Intent view = choose(a, 1, 0);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("image/*", view.getType());

            release.countDown();
            // Once the rest of the body arrives, the same item turns Completed.
            Host.waitFor(() -> Host.cell(a, 0).getItem().state == DownloadState.Completed);
        } finally {
            // Releasing again in finally keeps the handler from blocking forever after a failed
            // assertion, so stop can return.
            release.countDown();
            web.stop(0);
        }
    }
}
