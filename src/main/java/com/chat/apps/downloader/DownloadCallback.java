/*
 * Receives a download's start, each progress step, its completion, or a failure.
 */
package com.chat.apps.downloader;

interface DownloadCallback {
    public void onStart(DownloadItem di);
    public void onUpdate(DownloadItem di);
    public void onComplete(DownloadItem di);
    public void onError(Exception ex);
}
