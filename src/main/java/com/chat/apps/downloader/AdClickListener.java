/*
 * Forwards a click on an ad view to the adapter's ad loader, passing the ad that view was bound
 * to.
 */
package com.chat.apps.downloader;

import android.view.View;

import downloader.NativeAd;

class AdClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final NativeAd ad;

    AdClickListener(DownloadAdapter adapter, NativeAd ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        adapter.adManager.clickAd(ad);
    }
}
