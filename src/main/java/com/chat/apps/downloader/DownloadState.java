/*
 * Marks a download as running, finished or failed; the adapter draws each row according to it.
 */
package com.chat.apps.downloader;

public enum DownloadState {
    Download,
    Completed,
    Failed
}
