package com.chat.apps.downloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Kept in each DownloadItem's tag: the view it is bound to, its video thumbnail and the percent
 * at which the next thumbnail attempt is made.
 */
class ViewHolder {

    final DownloadAdapter adapter;
    /**
     * view and thumbnail stay null until assigned; only adapter is fixed at construction.
     */
    View view;
    Bitmap thumbnail;
    int position;

    ViewHolder(DownloadAdapter downloadAdapter) {
        adapter = downloadAdapter;
    }
}
