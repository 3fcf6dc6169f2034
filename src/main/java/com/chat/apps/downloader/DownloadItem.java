/*
 * Carries one download's target path, byte counts, media kind, state, optional image bytes and an
 * attached tag.
 */
package com.chat.apps.downloader;

import java.nio.ByteBuffer;

public class DownloadItem {
    public String path;
    public volatile DownloadState state;
    public ByteBuffer buffer;
    public long downloadedBytes;
    public long totalBytes;
    public boolean isVideo;
    public Object tag;
}
