/*
 * Builds a mini-kind video thumbnail for a download item and stores it as JPEG bytes in a direct
 * buffer on the item. It then posts AddItemRunnable to the service handler, so the item is added
 * to the list whether or not a thumbnail was made.
 */
package com.chat.apps.downloader;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class ThumbnailTask implements Runnable {

    final DownloadScheduleService service;
    final DownloadItem item;

    ThumbnailTask(DownloadScheduleService downloadScheduleService, DownloadItem downloadItem) {
        service = downloadScheduleService;
        item = downloadItem;
    }

    @Override
    public void run() {
        // The result is null for unreadable or non-video files.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
        // When no thumbnail is made, item.buffer is left unchanged.
        if (thumbnail != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG quality is 80 on a 0 to 100 scale.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                // The buffer is sized to the exact compressed length, filled, then rewound so
                // readers start at position 0.
                item.buffer = ByteBuffer.allocateDirect(byteArrayOutputStream.size());
                item.buffer.put(byteArrayOutputStream.toByteArray());
                item.buffer.rewind();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("e", "Bitmap is null");
        }
        this.service.handler.post(new AddItemRunnable(this));
    }
}
