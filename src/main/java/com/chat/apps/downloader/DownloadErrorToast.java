/*
 * Runnable that shows the message of a stored exception as a long toast on the activity held by
 * the given ActivityDownloadListener.
 */
package com.chat.apps.downloader;

import android.widget.Toast;

class DownloadErrorToast implements Runnable {

    final ActivityDownloadListener listener;
    final Exception exception;

    DownloadErrorToast(ActivityDownloadListener downloadListener, Exception exc) {
        listener = downloadListener;
        exception = exc;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
