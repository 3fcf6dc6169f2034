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
 * Chrome client that updates page progress and, on SDK 16 and lower, offers fullscreen videos for
 * download.
 */
class FeedChromeClient extends WebChromeClient {

    final WebFeedFragment fragment;

    FeedChromeClient(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // Newer versions take the default fullscreen handling, with no download prompt.
        if (Build.VERSION.SDK_INT <= 16) {
            if (view instanceof FrameLayout) {
                // Old WebView fullscreen video: read the source URI from the internal video view via reflection
                try {
                    FrameLayout frameLayout = (FrameLayout) view;
                    View focusedChild = frameLayout.getFocusedChild();
                    // These internal class and field names exist only on the old WebView; any
                    // mismatch throws and is caught below.
                    Field declaredField = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
                    declaredField.setAccessible(true);
                    Field declaredField2 = declaredField.getType().getSuperclass().getDeclaredField("mUri");
                    declaredField2.setAccessible(true);
                    Field declaredField3 = declaredField.getType().getSuperclass().getDeclaredField("mPlayer");
                    declaredField3.setAccessible(true);
                    Object obj = declaredField.get(focusedChild);
                    // The prompt is posted only when the view, its URI and its player were all
                    // found.
                    if (obj != null) {
                        Object obj2 = declaredField2.get(obj);
                        if (obj2 != null) {
                            Object obj3 = declaredField3.get(obj);
                            if (obj3 != null) {
                                MediaPlayer mediaPlayer = (MediaPlayer) obj3;
                                Uri uri = (Uri) obj2;
                                // Posted to the fragment handler so the dialog is built off this
                                // callback.
                                fragment.handler.post(new ChromeVideoPrompt(this, uri));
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
        // Progress is skipped while isNotAdded() is true or the fragment has no view.
        if (!fragment.isNotAdded()) {
            View contentView = fragment.getView();
            if (contentView != null) {
                ((ProgressBar) contentView.findViewById(R.id.progress)).setProgress(i);
            }
        }
    }
}
