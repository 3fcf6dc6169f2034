/*
 * Hosts a WebView for the feed URL. It installs a view client chosen by API level, plus a chrome
 * client and a touch listener, each given this fragment, and then loads the URL. The options menu
 * steps back and forward through the WebView's history. isNotAdded lets callers check whether the
 * fragment is still attached.
 */
package com.chat.apps.downloader;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Loads the feed in a WebView whose clients offer its videos for download; the menu moves back
 * and forward through its history.
 */
public class WebFeedFragment extends Fragment {

    final Handler handler = new Handler(Looper.getMainLooper());
    WebView webView;
    Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // API 21 and later get their own client class, and older versions use FeedWebViewClient.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setWebViewClient(new FeedWebViewClientApi21(this));
        } else {
            webView.setWebViewClient(new FeedWebViewClient(this));
        }
        webView.setWebChromeClient(new FeedChromeClient(this));
        webView.setOnTouchListener(new FeedTouchListener(this));
        webView.loadUrl(getString(R.string.feed_url));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.feed, menu);
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_left && webView.canGoBack()) {
            webView.goBack();
        } else if (item.getItemId() == R.id.action_right && webView.canGoForward()) {
            webView.goForward();
        }
        // Returns true even when history can't move or the item is neither arrow, so every
        // selection is consumed.
        return true;
    }

    /**
     * True once the fragment is no longer added to its activity.
     */
    boolean isNotAdded() {
        return !isAdded();
    }
}
