/*
 * FeedChromeClient posts this Runnable to the fragment's handler. It then shows a confirmation
 * dialog on FeedActivity.instance for one video URI; the positive button downloads through
 * ChromeVideoDownloadClick and cancel dismisses.
 */
package com.chat.apps.downloader;

import android.net.Uri;
import android.support.v7.app.AlertDialog;

class ChromeVideoPrompt implements Runnable {

    final Uri uri;
    final FeedChromeClient client;

    ChromeVideoPrompt(FeedChromeClient chromeClient, Uri videoUri) {
        client = chromeClient;
        uri = videoUri;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedActivity.instance);
        builder.setTitle("Download");
        builder.setMessage("Do you want download this?");
        builder.setPositiveButton(R.string.download, new ChromeVideoDownloadClick(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }
}
