/*
 * Chrome client for the web feed. On SDK 16 and below it pulls the source URI out of WebView's
 * internal full-screen video view by reflection and posts a download prompt; on newer SDKs it
 * defers to the default custom-view handling. It also copies page load progress into the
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

class AltFeedChromeClient extends WebChromeClient {

    final WebFeedFragment fragment;

    AltFeedChromeClient(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // On SDK 16 and below super is never called; the view is only searched for a video URI.
        if (Build.VERSION.SDK_INT <= 16) {
            if (view instanceof FrameLayout) {
                // Old WebView fullscreen video: read the source URI from the internal video view via reflection
                try {
                    FrameLayout frameLayout = (FrameLayout) view;
                    View focusedChild = frameLayout.getFocusedChild();
                    // The outer video view is reached through the inner class's synthetic this$0
                    // field, and mUri and mPlayer are read from that outer type's superclass. If
                    // any class or field is missing, the lookup throws into the catch below and no
                    // prompt appears.
                    Field outerField = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
                    outerField.setAccessible(true);
                    Field uriField = outerField.getType().getSuperclass().getDeclaredField("mUri");
                    uriField.setAccessible(true);
                    Field playerField = outerField.getType().getSuperclass().getDeclaredField("mPlayer");
                    playerField.setAccessible(true);
                    Object videoView = outerField.get(focusedChild);
                    // A prompt is posted only when the video view, its URI and its player are all
                    // non-null.
                    if (videoView != null) {
                        Object uriValue = uriField.get(videoView);
                        if (uriValue != null) {
                            Object player = playerField.get(videoView);
                            if (player != null) {
                                MediaPlayer mediaPlayer = (MediaPlayer) player;
                                Uri uri = (Uri) uriValue;
                                // The dialog is not built here but later, when the fragment's
                                // handler runs the prompt.
                                fragment.handler.post(new AltChromeVideoPrompt(this, uri));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reflection failures are only logged; the callback then returns without
                    // showing anything.
                    e.printStackTrace();
                }
            }
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Progress updates need isNotAdded() false and an existing fragment view.
        if (!fragment.isNotAdded()) {
            // A fragment that is added but has no view yet gets no progress update.
            View contentView = fragment.getView();
            if (contentView != null) {
                ((ProgressBar) contentView.findViewById(R.id.progress)).setProgress(i);
            }
        }
    }
}
