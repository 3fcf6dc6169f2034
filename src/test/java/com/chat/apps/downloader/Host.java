package com.chat.apps.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the host's part for the tests and the start example: creates the download service when
 * the launcher binds it, starts the launcher, and runs the main loop.
 */
public final class Host {

    private Host() {
    }

    /** Starts the manifest's launcher with its service, as the system would, and waits for the grid. */
    public static ActivityController<? extends MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DownloadScheduleService> service = Robolectric.buildService(DownloadScheduleService.class);
        // Robolectric starts no service on bind. Registering the binder hands it to the launcher's
        // bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadScheduleService.class), service.get().onBind(null));
        // Uses the manifest's launcher, so the tests follow whichever activity it names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends MainActivity> activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(MainActivity.class), launcher).create();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Created after the activity's create and before its start.
        service.create();
        activity.start().postCreate(null).resume().visible();
        waitFor(() -> activity.get().findViewById(R.id.gridbase) != null);
        return activity;
    }

    /**
     * Saves finished downloads under external storage, newest first, as the app saves them:
     * a ".png" name gets a small picture, other names an empty file; ".mp4" names are videos.
     */
    public static List<File> save(String... names) throws IOException {
        List<File> files = new ArrayList<File>();
        JSONArray data = new JSONArray();
        for (String name : names) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (name.endsWith(".png")) {
                    // PNG names get a real 4x4 image. All other names stay empty files.
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            files.add(file);
            try {
                data.put(new JSONObject().put("filepath", file.getPath()).put("isvideo", name.endsWith(".mp4")));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        // Replaces the whole saved list. commit writes it before a following launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("data", data.toString()).commit();
        return files;
    }

    /** Runs the main loop until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock time, because downloads and servers run on real threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                run(20);
            }
        } catch (Exception e) {
            // A timeout is an AssertionError, not an Exception, so it passes through this catch
            // unchanged. Only failures of the condition itself are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Runs the main loop for the given time. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The loop always runs at least once, even when millis is 0.
        do {
            // idle runs the main-thread tasks that are due. The sleep lets background threads post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The cell at an adapter position in the two-column grid, or null. */
    public static ViewId cell(MainActivity activity, int position) {
        ViewGroup columns = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridbase)).getChildAt(0);
        // Even positions go in column 0 and odd ones in column 1, at row position/2. For example,
        // position 5 is column 1, row 2.
        ViewGroup column = (ViewGroup) columns.getChildAt(position % 2);
        return (ViewId) column.getChildAt(position / 2);
    }
}
