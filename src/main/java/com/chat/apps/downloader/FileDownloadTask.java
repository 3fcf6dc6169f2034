/*
 * Downloads one URL to a file on external storage and reports on it through a DownloadCallback.
 * run opens the connection and, only for HTTP 200, builds a single DownloadItem, picks a folder by
 * content type and picks a file name. It then streams the body to disk, calling onStart, then
 * onUpdate after each chunk, then onComplete, always with that same item. Exceptions from URL
 * parsing, from I/O or from a length mismatch go to onError, while any other response code ends
 * the run with no callback. Callbacks run on whichever thread runs this task.
 */
package com.chat.apps.downloader;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadTask implements Runnable {

    DownloadCallback listener;
    String url;

    public FileDownloadTask(String url, DownloadCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection httpConnection = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(this.url);
            httpConnection = (HttpURLConnection) url
                    .openConnection();
            // Connecting gives up after 25 seconds with an IOException, which reaches onError.
            httpConnection.setConnectTimeout(25000);
            httpConnection.connect();
            Log.e("e", "ResponseCode: " + Integer.toString(httpConnection.getResponseCode()));
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                DownloadItem di = new DownloadItem();
                String contentType = httpConnection.getContentType();
                // A Content-Type that begins with video, in any case, marks the item as video; a
                // missing header or any other type counts as picture.
                if(contentType != null && contentType.toLowerCase().startsWith("video")){
                    di.isVideo = true;
                }
                String defaultSaveDirectory;
                String key;
                if(di.isVideo){
                    defaultSaveDirectory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES).getPath();
                    key = "savedirectory_movies";
                }else {
                    defaultSaveDirectory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).getPath();
                    key = "savedirectory_pictures";
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
                // The folder saved in the default preferences comes before the public Movies or
                // Pictures folder. If it is missing and cannot be created, the default folder is
                // used, and if that is missing too, the storage root.
                File saveDirectory = new File(prefs.getString(key, defaultSaveDirectory));
                if(!saveDirectory.exists() && !saveDirectory.mkdirs()){
                    saveDirectory = new File(defaultSaveDirectory);
                    if(!saveDirectory.exists())
                        saveDirectory = Environment.getExternalStorageDirectory();
                 }
                // The name is the URL's last path segment cut down to its final component; an
                // empty name, . or .. counts as none.
                String filename = Uri.parse(this.url).getLastPathSegment();
                if(filename != null){
                    filename = new File(filename).getName();
                    if(filename.isEmpty() || filename.equals(".") || filename.equals(".."))
                        filename = null;
                }
                // Without a usable name, the first free one of Unknown.mp4, Unknown1.mp4,
                // Unknown2.mp4 and so on is taken, whatever the content type.
                if(filename == null){
                    String name = "Unknown";
                    int i = 1;
                    while(new File(saveDirectory, name + ".mp4").exists()){
                        name = "Unknown" + String.valueOf(i);
                        i++;
                    }
                    filename = name + ".mp4";
                }
                File destfile = new File(saveDirectory, filename);
                // An existing file with the chosen name is cut to zero length and overwritten.
                fileOutput = new FileOutputStream(destfile.getPath());

                // getContentLength gives -1 when the length is unknown, and the check after the
                // loop treats that case apart.
                int totalSize = httpConnection.getContentLength();
                di.path = destfile.getPath();
                di.totalBytes = totalSize;
                di.state = DownloadState.Download;
                // onStart runs before the body is read, so listeners get the path and the total
                // before any bytes land.
                if(listener != null)
                    listener.onStart(di);

                inputStream = httpConnection.getInputStream();

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // Each read of up to 1 KB is written, counted and reported at once, so onUpdate
                // fires once per chunk on this thread.
                while ((bufferLength = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                    di.downloadedBytes += bufferLength;
                    if(listener != null)
                        listener.onUpdate(di);
                }
                // A body of another length than the declared one fails the download; an unknown
                // length (-1) only logs here and still becomes Completed below.
                if(di.downloadedBytes != di.totalBytes){
                    Log.e("e", "Error to download: " + di.path);
                    if(di.totalBytes != -1)
                        throw new IOException("Error to download: " + di.path);
                }
                inputStream.close();
                fileOutput.close();
                httpConnection.disconnect();
                // Completed is set before onComplete, so the listener reads the final state from
                // the item.
                di.state = DownloadState.Completed;
                if(listener != null)
                    listener.onComplete(di);
            }
        } catch (MalformedURLException e) {
            if(listener != null)
                listener.onError(e);
            e.printStackTrace();
        } catch (IOException ex) {
            if(listener != null)
                listener.onError(ex);
            ex.printStackTrace();
        } finally {
            // Closed here too, so a failed read or write leaves no stream or connection open.
            try {
                if(fileOutput != null)
                    fileOutput.close();
                if(inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(httpConnection != null)
                httpConnection.disconnect();
        }
    }
}
