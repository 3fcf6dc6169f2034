/*
 * FeedWebViewClientApi21 posts this Runnable to the fragment's handler. It shows a download
 * confirmation dialog on FeedActivity.instance for the blocked video URI; the positive button
 * downloads through RequestVideoDownloadClick and cancel dismisses.
 */
package com.chat.apps.downloader;

import android.net.Uri;
import android.support.v7.app.AlertDialog;

class RequestVideoPrompt implements Runnable {

    final Uri uri;
    final FeedWebViewClientApi21 client;

    RequestVideoPrompt(FeedWebViewClientApi21 webViewClient, Uri videoUri) {
        client = webViewClient;
        uri = videoUri;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedActivity.instance);
        builder.setTitle("Download");
        builder.setMessage("Do you want download this?");
        builder.setPositiveButton(R.string.download, new RequestVideoDownloadClick(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }
}
