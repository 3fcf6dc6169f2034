/*
 * FeedWebViewClient posts this Runnable to the fragment's handler after blocking a video request.
 * It shows a confirmation dialog on FeedActivity.instance; the positive button starts the download
 * through InterceptedVideoDownloadClick and cancel only closes the dialog.
 */
package com.chat.apps.downloader;

import android.net.Uri;
import android.support.v7.app.AlertDialog;

class InterceptedVideoPrompt implements Runnable {

    final Uri uri;
    final FeedWebViewClient client;

    InterceptedVideoPrompt(FeedWebViewClient webViewClient, Uri videoUri) {
        client = webViewClient;
        uri = videoUri;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedActivity.instance);
        builder.setTitle("Download");
        builder.setMessage("Do you wand download this?");
        builder.setPositiveButton(R.string.download, new InterceptedVideoDownloadClick(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }
}
