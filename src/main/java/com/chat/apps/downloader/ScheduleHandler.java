package com.chat.apps.downloader;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles start and update messages for the service's download list.
 */
class ScheduleHandler extends Handler {

    final DownloadScheduleService service;

    ScheduleHandler(DownloadScheduleService downloadScheduleService) {
        service = downloadScheduleService;
    }

    @Override
    public void handleMessage(Message message) {
        // Start messages carry the DownloadItem in obj.
        if (message.what == DownloadScheduleService.startMessage) {
            DownloadItem downloadItem = (DownloadItem) message.obj;
            // Drop the last entry when the list is full
            if (service.adapter.getItemCount() + 1 > service.maxShown) {
                service.adapter.removeAt(service.adapter.getItemCount() - 1);
            }
            try {
                JSONArray loadSavedItems = service.loadSavedItems();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("filepath", downloadItem.path);
                jSONObject.put("isvideo", downloadItem.isVideo);
                // Writing at index 0 replaces the first saved entry rather than inserting before
                // it.
                loadSavedItems.put(0, jSONObject);
                // commit() writes synchronously on this thread.
                PreferenceManager.getDefaultSharedPreferences(this.service).edit().putString("data", loadSavedItems.toString()).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            service.adapter.add(downloadItem, 0);
        } else if (message.what == DownloadScheduleService.updateMessage) {
            service.adapter.notifyDataSetChanged();
        }
    }
}
