/*
 * Binder that only holds the DownloadScheduleService it was built with and hands it back through
 * getService.
 */
package com.chat.apps.downloader;

import android.os.Binder;

public class ScheduleBinder extends Binder {

    final DownloadScheduleService service;

    public ScheduleBinder(DownloadScheduleService downloadScheduleService) {
        service = downloadScheduleService;
    }

    DownloadScheduleService getService() {
        return service;
    }
}
