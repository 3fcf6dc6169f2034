package com.chat.apps.downloader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the web feed; the download prompts and toasts use it as their context.
 */
public class FeedActivity extends FragmentActivity {

    public static FeedActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static handle used by the download prompts and toasts; each new instance replaces it.
        instance = this;
        // On recreation the fragment manager restores the feed fragment itself, so it is added
        // only the first time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebFeedFragment()).commit();
        }
    }
}
