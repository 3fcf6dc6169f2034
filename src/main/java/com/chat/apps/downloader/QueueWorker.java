/*
 * Drains the service queue on the calling thread, running each queued Runnable in turn until poll
 * returns null. It then clears the service's active flag and returns.
 */
package com.chat.apps.downloader;

class QueueWorker implements Runnable {

    final DownloadScheduleService service;

    QueueWorker(DownloadScheduleService downloadScheduleService) {
        service = downloadScheduleService;
    }

    @Override
    public void run() {
        while (true) {
            Runnable runnable = (Runnable) service.queue.poll();
            if (runnable != null) {
                runnable.run();
            } else {
                // The flag is cleared only once the queue is found empty, after every queued task
                // has run.
                service.active = false;
                return;
            }
        }
    }
}
