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

/**
 * Same behaviour as FeedChromeClient, but it posts AltChromeVideoPrompt.
 */
class AltFeedChromeClient extends WebChromeClient {

    final WebFeedFragment fragment;

    AltFeedChromeClient(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // Newer versions use the default fullscreen view with no download prompt.
        if (Build.VERSION.SDK_INT <= 16) {
            if (view instanceof FrameLayout) {
                // Old WebView fullscreen video: read the source URI from the internal video view via reflection
                try {
                    FrameLayout frameLayout = (FrameLayout) view;
                    View focusedChild = frameLayout.getFocusedChild();
                    // Reflection on internal names of the old WebView; a failure is caught and
                    // only logged.
                    Field declaredField = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
                    declaredField.setAccessible(true);
                    Field declaredField2 = declaredField.getType().getSuperclass().getDeclaredField("mUri");
                    declaredField2.setAccessible(true);
                    Field declaredField3 = declaredField.getType().getSuperclass().getDeclaredField("mPlayer");
                    declaredField3.setAccessible(true);
                    Object obj = declaredField.get(focusedChild);
                    // Each lookup must return non-null before the prompt is posted.
                    if (obj != null) {
                        Object obj2 = declaredField2.get(obj);
                        if (obj2 != null) {
                            Object obj3 = declaredField3.get(obj);
                            if (obj3 != null) {
                                MediaPlayer mediaPlayer = (MediaPlayer) obj3;
                                Uri uri = (Uri) obj2;
                                fragment.handler.post(new AltChromeVideoPrompt(this, uri));
                            }
                        }
                    }
                } catch (Exception e) {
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
            View contentView = fragment.getView();
            if (contentView != null) {
                ((ProgressBar) contentView.findViewById(R.id.progress)).setProgress(i);
            }
        }
    }
}
