/*
 * Runs when ThumbnailTask posts it to the service handler, and puts the task's item at the top of
 * the adapter list.
 */
package com.chat.apps.downloader;

class AddItemRunnable implements Runnable {

    final ThumbnailTask task;

    AddItemRunnable(ThumbnailTask thumbnailTask) {
        task = thumbnailTask;
    }

    @Override
    public void run() {
        task.service.adapter.addItem(task.item, 0);
        // Any exception from the refresh is swallowed, so the item stays added even if the redraw
        // fails.
        try {
            task.service.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
