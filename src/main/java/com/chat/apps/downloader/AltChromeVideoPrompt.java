/*
 * AltFeedChromeClient posts this to the fragment's handler. When it runs, it shows a download
 * confirmation dialog on FeedActivity.instance for one video URI; the positive button starts the
 * download through AltChromeVideoDownloadClick and cancel only closes the dialog.
 */
package com.chat.apps.downloader;

import android.net.Uri;
import android.support.v7.app.AlertDialog;

class AltChromeVideoPrompt implements Runnable {

    final Uri uri;
    final AltFeedChromeClient client;

    AltChromeVideoPrompt(AltFeedChromeClient chromeClient, Uri videoUri) {
        client = chromeClient;
        uri = videoUri;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedActivity.instance);
        builder.setTitle("Download");
        builder.setMessage("Do you want download this?");
        builder.setPositiveButton(R.string.download, new AltChromeVideoDownloadClick(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }
}
