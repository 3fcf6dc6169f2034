/*
 * Handles two service messages. A start message carries a DownloadItem: it is recorded at the
 * front of the saved list in default shared preferences and put at the top of the adapter, and the
 * last row is trimmed first if the list would exceed maxShown. An update message only refreshes
 * the adapter.
 */
package com.chat.apps.downloader;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScheduleHandler extends Handler {

    final DownloadScheduleService service;

    ScheduleHandler(DownloadScheduleService downloadScheduleService) {
        service = downloadScheduleService;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DownloadScheduleService.startMessage) {
            DownloadItem downloadItem = (DownloadItem) message.obj;
            // Drop the last entry when the list is full
            if (service.adapter.getItemCount() + 1 > service.maxShown) {
                service.adapter.removeItemAt(service.adapter.getItemCount() - 1);
            }
            try {
                JSONArray savedItems = service.loadSavedItems();
                JSONObject entry = new JSONObject();
                entry.put("filepath", downloadItem.path);
                entry.put("isvideo", downloadItem.isVideo);
                // The new entry goes before the saved ones, so the newest comes back first.
                JSONArray saved = new JSONArray().put(entry);
                // The older saved entries are copied after the new one, keeping their existing
                // order.
                for (int i = 0; i < savedItems.length(); i++) {
                    saved.put(savedItems.get(i));
                }
                // commit() writes synchronously on this handler's thread, and the string replaces
                // the whole data key.
                PreferenceManager.getDefaultSharedPreferences(this.service).edit().putString("data", saved.toString()).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            service.adapter.addItem(downloadItem, 0);
        } else if (message.what == DownloadScheduleService.updateMessage) {
            service.adapter.notifyDataSetChanged();
        }
    }
}
