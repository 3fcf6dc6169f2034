/*
 * Forwards one download's callbacks to the app: start and progress become messages on the
 * service's handler, and errors are shown on the activity's UI thread.
 */
package com.chat.apps.downloader;

import android.app.Activity;

/**
 * Hands a download's start and progress to the service's handler and shows its error on the
 * activity.
 */
class ActivityDownloadListener implements DownloadCallback {

    final DownloadScheduleService service;
    final Activity activity;

    ActivityDownloadListener(DownloadScheduleService downloadScheduleService, Activity activity) {
        service = downloadScheduleService;
        this.activity = activity;
    }

    @Override
    public void onStart(DownloadItem di) {
        // The item goes along as the message object, while update and complete send only the
        // message code.
        service.handler.obtainMessage(DownloadScheduleService.startMessage, di).sendToTarget();
    }

    @Override
    public void onUpdate(DownloadItem di) {
        service.handler.sendEmptyMessage(DownloadScheduleService.updateMessage);
    }

    @Override
    public void onComplete(DownloadItem di) {
        // Completion sends the same update code as progress, so no separate completed message
        // exists.
        service.handler.sendEmptyMessage(DownloadScheduleService.updateMessage);
    }

    @Override
    public void onError(Exception ex) {
        // Going through runOnUiThread means the toast is built on the UI thread, whichever thread
        // reports the error.
        activity.runOnUiThread(new DownloadErrorToast(this, ex));
    }
}
