/*
 * Chrome client for the web feed. On SDK 16 and below it reads the source URI of WebView's
 * internal full-screen video view by reflection and posts a ChromeVideoPrompt to the fragment's
 * handler; newer SDKs get the default custom-view handling. It also feeds load progress into the
 * fragment's progress bar.
 */
package com.chat.apps.downloader;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

class FeedChromeClient extends WebChromeClient {

    final WebFeedFragment fragment;

    FeedChromeClient(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // For SDK 16 and below, super is skipped entirely; the view is only inspected for a video
        // URI.
        if (Build.VERSION.SDK_INT <= 16) {
            if (view instanceof FrameLayout) {
                // Old WebView fullscreen video: read the source URI from the internal video view via reflection
                try {
                    FrameLayout frameLayout = (FrameLayout) view;
                    View focusedChild = frameLayout.getFocusedChild();
                    // The synthetic this$0 field of the inner surface view leads to the outer
                    // video view, and mUri and mPlayer are read from that outer type's superclass.
                    // A missing class or field throws into the catch, so no prompt is shown.
                    Field outerField = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
                    outerField.setAccessible(true);
                    Field uriField = outerField.getType().getSuperclass().getDeclaredField("mUri");
                    uriField.setAccessible(true);
                    Field playerField = outerField.getType().getSuperclass().getDeclaredField("mPlayer");
                    playerField.setAccessible(true);
                    Object videoView = outerField.get(focusedChild);
                    // The prompt is posted only if the video view, its URI and its player are all
                    // non-null.
                    if (videoView != null) {
                        Object uriValue = uriField.get(videoView);
                        if (uriValue != null) {
                            Object player = playerField.get(videoView);
                            if (player != null) {
                                MediaPlayer mediaPlayer = (MediaPlayer) player;
                                Uri uri = (Uri) uriValue;
                                // Dialog creation is deferred until the fragment's handler runs
                                // the prompt.
                                fragment.handler.post(new ChromeVideoPrompt(this, uri));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reflection errors are only printed; the callback then returns without a
                    // prompt.
                    e.printStackTrace();
                }
            }
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Progress is skipped while isNotAdded() is true or the fragment has no view.
        if (!fragment.isNotAdded()) {
            // A fragment that is added but has no view yet gets no progress update.
            View contentView = fragment.getView();
            if (contentView != null) {
                ((ProgressBar) contentView.findViewById(R.id.progress)).setProgress(i);
            }
        }
    }
}
