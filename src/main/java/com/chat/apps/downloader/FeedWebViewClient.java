/*
 * Web client for the feed page. It checks every resource request: any whose host contains
 * scontent, or whose path contains .mp4, and whose path also contains video, is swapped for an
 * empty response while an InterceptedVideoPrompt is posted to the fragment's handler. Page start,
 * resource loads and page finish keep the fragment's progress bar, spinner and back/forward menu
 * icons in step with the WebView.
 */
package com.chat.apps.downloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.csform.android.uiapptemplate.view.ProgressWheel;

class FeedWebViewClient extends WebViewClient {

    final WebFeedFragment fragment;

    FeedWebViewClient(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            // Example: a host containing scontent with path /v/video/a.jpg passes. On another
            // host, /clips/video1.mp4 passes, but /img/a.mp4 loads normally because the path must
            // also contain video.
            if (host != null && (host.contains("scontent") || (uri.getPath() != null && uri.getPath().contains(".mp4")))) {
                String path = uri.getPath();
                if (path != null && path.contains("video")) {
                    // Offer the video for download and block it from loading in the page
                    fragment.handler.post(new InterceptedVideoPrompt(this, uri));
                    // A non-null response is used in place of fetching the resource, so the page
                    // never receives the video data.
                    return new WebResourceResponse("", "", null);
                }
            }
        }
        // Every other request falls through to the default, which loads it normally.
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (!fragment.isNotAdded()) {
            View contentView = fragment.getView();
            if (contentView != null) {
                // A missing view, menu or webView raises NullPointerException. It is swallowed,
                // and the remaining UI steps are skipped, including starting the spinner.
                try {
                    ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
                    progressBar.setVisibility(View.VISIBLE);
                    // The bar restarts at 0 for each new page; onProgressChanged in the chrome
                    // client advances it.
                    progressBar.setProgress(0);
                    MenuItem backItem = fragment.menu.findItem(R.id.action_left);
                    MenuItem forwardItem = fragment.menu.findItem(R.id.action_right);
                    // Each arrow shows its _on icon only when the WebView's history allows moving
                    // that way.
                    if (fragment.webView.canGoForward()) {
                        forwardItem.setIcon(R.drawable.forward_on);
                    } else {
                        forwardItem.setIcon(R.drawable.forward);
                    }
                    if (fragment.webView.canGoBack()) {
                        backItem.setIcon(R.drawable.backward_on);
                    } else {
                        backItem.setIcon(R.drawable.backward);
                    }
                    ProgressWheel progressWheel = (ProgressWheel) contentView.findViewById(R.id.progressBar);
                    progressWheel.setVisibility(View.VISIBLE);
                    progressWheel.spin();
                } catch (NullPointerException e) {
                }
            }
            // The superclass call is skipped while isNotAdded() is true.
            super.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        // super runs first and unconditionally. The icons are then refreshed on each loaded
        // resource, so they track history between page starts.
        super.onLoadResource(webView, url);
        if (!fragment.isNotAdded() && fragment.webView != null) {
            try {
                MenuItem backItem = fragment.menu.findItem(R.id.action_left);
                MenuItem forwardItem = fragment.menu.findItem(R.id.action_right);
                if (fragment.webView.canGoForward()) {
                    forwardItem.setIcon(R.drawable.forward_on);
                } else {
                    forwardItem.setIcon(R.drawable.forward);
                }
                if (fragment.webView.canGoBack()) {
                    backItem.setIcon(R.drawable.backward_on);
                } else {
                    backItem.setIcon(R.drawable.backward);
                }
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The progress bar and spinner are hidden only when isNotAdded() is false and the
        // fragment's view exists; unlike onPageStarted, no NullPointerException is caught here.
        super.onPageFinished(webView, url);
        if (!fragment.isNotAdded()) {
            View contentView = fragment.getView();
            if (contentView != null) {
                ((ProgressBar) contentView.findViewById(R.id.progress)).setVisibility(View.GONE);
                ProgressWheel progressWheel = (ProgressWheel) contentView.findViewById(R.id.progressBar);
                progressWheel.setVisibility(View.GONE);
                progressWheel.stopSpinning();
            }
        }
    }
}
