package com.chat.apps.downloader;

import android.view.View;

import downloader.NativeAd2;

/**
 * Forwards a click on an ad slot to the ad loader for the bound ad.
 */
class ItemClickListener2 implements View.OnClickListener {
    final DownloadAdapter adapter;
    final NativeAd2 ad;

    ItemClickListener2(DownloadAdapter adapter, NativeAd2 ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        adapter.adManager.clickAd(ad);
    }
}
