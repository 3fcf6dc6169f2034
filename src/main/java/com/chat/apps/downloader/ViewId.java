package com.chat.apps.downloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root view of a grid cell; it carries the DownloadItem bound to it.
 */
public class ViewId extends FrameLayout {

    /**
     * Null until setItem; a reused cell is rebound by calling setItem again.
     */
    private DownloadItem data;

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public ViewId(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadItem getItem() {
        return data;
    }

    public void setItem(DownloadItem item) {
        data = item;
    }
}
