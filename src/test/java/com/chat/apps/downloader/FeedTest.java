/*
 * Opens FeedActivity as a user would, by clicking MainActivity's first menu item and building the
 * activity from the intent that click started. The test then calls the WebView client's callbacks
 * by hand. openFeed and request are package-visible so PromptTest can reuse them. The checks cover
 * the progress views around a page load and the back and forward icons as the WebView history
 * changes.
 */
package com.chat.apps.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The feed opens from the launcher, shows page loads and moves through its history. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    static FeedActivity openFeed() {
        MainActivity main = Host.launch().get();
        shadowOf(main).clickMenuItem(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the intent targets FeedActivity before building the activity from it.
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        Host.waitFor(() -> feed.findViewById(R.id.webview) != null);
        return feed;
    }

    /**
     * Only the URL carries meaning; the request is a GET, not for the main frame, with no headers.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static int icon(Menu menu, int id) {
        return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    @Test
    public void feedLoadsShowsProgressAndMovesThroughHistory() {
        FeedActivity feed = openFeed();
        WebView webView = (WebView) feed.findViewById(R.id.webview);
        // The first load is the feed_url string resource.
        assertEquals(feed.getString(R.string.feed_url), shadowOf(webView).getLastLoadedUrl());
        WebFeedFragment fragment = (WebFeedFragment) feed.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Invalidating makes the options menu get built, and the fragment keeps it in its menu
        // field.
        feed.invalidateOptionsMenu();
        Host.waitFor(() -> fragment.menu != null);
        Menu menu = fragment.menu;

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The callbacks are called directly, since Robolectric's WebView does not load pages.
        client.onPageStarted(webView, "http://127.0.0.1/a", null);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.progressBar).getVisibility());
        assertEquals(R.drawable.backward, icon(menu, R.id.action_left));
        client.onPageFinished(webView, "http://127.0.0.1/a");
        assertEquals(View.GONE, feed.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.progressBar).getVisibility());

        // With two history entries and b current, going back is possible but going forward is not.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/b");
        // A resource load is expected to refresh the icons, turning on back and leaving forward
        // off.
        client.onLoadResource(webView, "http://127.0.0.1/b.css");
        assertEquals(R.drawable.backward_on, icon(menu, R.id.action_left));
        assertEquals(R.drawable.forward, icon(menu, R.id.action_right));
        assertTrue(feed.onMenuItemSelected(0, menu.findItem(R.id.action_left)));
        assertEquals("http://127.0.0.1/a", webView.getUrl());
        // Now at a, so back is off and forward is on.
        client.onLoadResource(webView, "http://127.0.0.1/a.css");
        assertEquals(R.drawable.backward, icon(menu, R.id.action_left));
        assertEquals(R.drawable.forward_on, icon(menu, R.id.action_right));
        assertTrue(feed.onMenuItemSelected(0, menu.findItem(R.id.action_right)));
        assertEquals("http://127.0.0.1/b", webView.getUrl());
    }
}
