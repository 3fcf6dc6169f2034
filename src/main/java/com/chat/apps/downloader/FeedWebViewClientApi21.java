/*
 * Feed web client built on the WebResourceRequest overload of shouldInterceptRequest. It applies
 * the same video test as FeedWebViewClient: a host containing scontent or a path containing .mp4,
 * plus a path containing video. A matching request is replaced with an empty response, and a
 * RequestVideoPrompt is posted to the fragment's handler. Its page callbacks keep the progress
 * bar, spinner and back/forward icons in step with the WebView.
 */
package com.chat.apps.downloader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.csform.android.uiapptemplate.view.ProgressWheel;

class FeedWebViewClientApi21 extends WebViewClient {

    final WebFeedFragment fragment;

    FeedWebViewClientApi21(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    /**
     * The request-object overload of shouldInterceptRequest exists only from API 21, hence the
     * target annotation.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The URL arrives already parsed as a Uri, so there is no string parsing here.
        Uri url = webResourceRequest.getUrl();
        if (url != null) {
            String host = url.getHost();
            // Example: a host containing scontent with path /v/video/a.jpg matches. Elsewhere,
            // /clips/video1.mp4 matches, but /img/a.mp4 passes through because the path lacks
            // video.
            if (host != null && (host.contains("scontent") || (url.getPath() != null && url.getPath().contains(".mp4")))) {
                String path = url.getPath();
                if (path != null && path.contains("video")) {
                    // Offer the video for download and block it from loading in the page
                    fragment.handler.post(new RequestVideoPrompt(this, url));
                    // Returning this non-null response stands in for the real fetch, so the page
                    // gets no video data.
                    return new WebResourceResponse("", "", null);
                }
            }
        }
        // Unmatched requests go to the default handling and load normally.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (!fragment.isNotAdded()) {
            View contentView = fragment.getView();
            if (contentView != null) {
                // A missing view, menu or webView throws NullPointerException. It is ignored, and
                // the later steps, including the spinner, are skipped.
                try {
                    ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
                    progressBar.setVisibility(View.VISIBLE);
                    // Progress resets to 0 at each page start; the chrome client's
                    // onProgressChanged raises it afterwards.
                    progressBar.setProgress(0);
                    MenuItem backItem = fragment.menu.findItem(R.id.action_left);
                    MenuItem forwardItem = fragment.menu.findItem(R.id.action_right);
                    // The _on icons are used only when the WebView can actually go that way in its
                    // history.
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
            // Skipped while isNotAdded() is true.
            super.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        // super always runs first. Icons are then recomputed for every loaded resource, so they
        // follow history changes between page starts.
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
        // The bar and spinner are hidden only if isNotAdded() is false and a view exists; no
        // NullPointerException is caught here, unlike in onPageStarted.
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
