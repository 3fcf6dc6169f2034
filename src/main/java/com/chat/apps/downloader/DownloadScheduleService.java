/*
 * Queues work items and runs them on a background thread that startWorker launches as a
 * QueueWorker only when the active flag is unset and the queue has work. On create, saved finished
 * downloads are restored from a JSON array in default shared preferences under "data" and queued
 * as thumbnail tasks. New URLs are queued as download tasks. removeDownload drops an item from the
 * adapter, rewrites the saved array without it and deletes its file.
 */
package com.chat.apps.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the downloads one after another on a worker thread and holds the grid's adapter.
 */
public class DownloadScheduleService extends Service {

    static final int startMessage = 1;
    static final int updateMessage = 2;

    final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    /**
     * Volatile, so a write made on one thread is seen by reads on any other.
     */
    volatile boolean active;
    ScheduleHandler handler;
    DownloadAdapter adapter;
    int maxShown = 50;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new ScheduleHandler(this);
        adapter = new DownloadAdapter(this, 0);
        try {
            // Each entry goes to the top of the grid, so the oldest is queued first.
            JSONArray saved = loadSavedItems();
            for (int i = saved.length() - 1; i >= 0; i--) {
                JSONObject entry = saved.getJSONObject(i);
                DownloadItem item = new DownloadItem();
                item.path = entry.getString("filepath");
                item.isVideo = entry.getBoolean("isvideo");
                // Restored entries are already finished files, so they start in the Completed
                // state.
                item.state = DownloadState.Completed;
                queue.add(new ThumbnailTask(this, item));
            }
        } catch (JSONException e) {
            // A malformed saved list stops restoring at the bad entry, but entries queued before
            // it stay queued.
            e.printStackTrace();
        }
        startWorker();
    }

    JSONArray loadSavedItems() throws JSONException {
        return new JSONArray(PreferenceManager.getDefaultSharedPreferences(this).getString("data", "[]"));
    }

    public void startDownload(String url) {
        queue.add(new FileDownloadTask(url, new ActivityDownloadListener(this, MainActivity.instance)));
        startWorker();
    }

    /**
     * Synchronized so that checking and setting active happen together, and two callers can't both
     * start a worker.
     */
    private synchronized void startWorker() {
        if (!active && !queue.isEmpty()) {
            active = true;
            new Thread(new QueueWorker(this)).start();
        }
    }

    public void removeDownload(DownloadItem item) {
        adapter.removeItem(item);
        adapter.notifyDataSetChanged();
        try {
            JSONArray saved = loadSavedItems();
            JSONArray kept = new JSONArray();
            for (int i = 0; i < saved.length(); i++) {
                // Keeps every saved entry whose filepath differs, so duplicates of the removed
                // path are all dropped.
                if (!item.path.equals(saved.getJSONObject(i).getString("filepath"))) {
                    kept.put(saved.get(i));
                }
            }
            // commit writes synchronously, so the pruned list is stored before the file is
            // deleted.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("data", kept.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new File(item.path).delete();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ScheduleBinder(this);
    }
}
