/*
 * Checks that the feed's WebView client holds back a video request and asks with a dialog whether
 * to download it. A local HttpServer answers every path with 100 bytes of video/mp4, and the test
 * video URL lies under /video/ and ends in .mp4. ask sends the request through
 * shouldInterceptRequest and expects an empty response and a showing dialog. Pressing Download
 * should save Movies/clip.mp4, while cancel should leave nothing.
 */
package com.chat.apps.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

/** A video request from the feed is held back and offered for download. */
@RunWith(RobolectricTestRunner.class)
public class PromptTest {

    private HttpServer server;
    private String video;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // Sends 100 bytes, the file length that downloadStartsTheVideo waits for.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        server.start();
        // The path is both under /video/ and ends in .mp4; the cancel test shows that a URL with
        // only one of these passes through.
        video = "http://127.0.0.1:" + server.getAddress().getPort() + "/video/clip.mp4";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static AlertDialog ask(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(webView, FeedTest.request(url));
        // An empty type with null data answers the request with nothing instead of returning null,
        // which would let the WebView load it.
        assertEquals("", response.getMimeType());
        assertNull(response.getData());
        // The dialog may show only after a main-loop turn, so it is polled.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void downloadStartsTheVideo() {
        FeedActivity feed = FeedTest.openFeed();
        AlertDialog dialog = ask((WebView) feed.findViewById(R.id.webview), video);
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Start download clip.mp4", ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        // Polls until all 100 bytes are written.
        Host.waitFor(() -> file.length() == 100);
    }

    @Test
    public void cancelOnlyClosesAndOtherRequestsPass() throws Exception {
        FeedActivity feed = FeedTest.openFeed();
        WebView webView = (WebView) feed.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A null result leaves the request to the WebView; an .html page under /video/ and an .mp4
        // outside /video/ both pass.
        assertNull(client.shouldInterceptRequest(webView, FeedTest.request("http://127.0.0.1/video/page.html")));
        assertNull(client.shouldInterceptRequest(webView, FeedTest.request("http://127.0.0.1/clip.mp4")));
        // Runs 100 ms so a delayed dialog would have time to show.
        Host.run(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = ask(webView, video);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(300);
        assertFalse(dialog.isShowing());
        // No toast and no file means cancel started no download.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").exists());
    }
}
