/*
 * Takes the list of loaded ads and, only when it holds at least one ad, makes it the adapter's ad
 * list and redraws every row.
 */
package com.chat.apps.downloader;

import downloader.AdListener;

import java.util.List;

class AdListCallback extends AdListener {
    final DownloadAdapter adapter;

    AdListCallback(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdsLoaded(List list) {
        super.onAdsLoaded(list);
        if(list == null || list.size() < 1)
            return;
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }
}
