/*
 * Touch listener for the feed that calls the main activity's prepareFeedLaunch when a finger
 * lifts. It returns false, so the touch still reaches the view's own handling.
 */
package com.chat.apps.downloader;

import android.view.MotionEvent;
import android.view.View;

class FeedTouchListener implements View.OnTouchListener {

    final WebFeedFragment fragment;

    FeedTouchListener(WebFeedFragment webFeedFragment) {
        fragment = webFeedFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ((appinit) FeedActivity.instance.getApplication()).getMainActivity().prepareFeedLaunch();
        }
        return false;
    }
}
