package com.chat.apps.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J1: the grid opens with the downloads saved before, newest first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void savedDownloadsComeBackNewestFirst() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/old.mp4");
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/new.png");
        video.getParentFile().mkdirs();
        picture.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("data",
                "[{\"filepath\":\"" + picture + "\",\"isvideo\":false},{\"filepath\":\"" + video + "\",\"isvideo\":true}]").commit();

        MainActivity activity = Host.launch().get();
        Host.waitFor(() -> Host.cell(activity, 1) != null && Host.cell(activity, 1).getFBData() != null);

        assertEquals(picture.getPath(), Host.cell(activity, 0).getFBData().path);
        assertEquals(video.getPath(), Host.cell(activity, 1).getFBData().path);
        assertEquals(R.drawable.image, shadowOf(((ImageView) Host.cell(activity, 0).findViewById(R.id.imgtype)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.playbtn, shadowOf(((ImageView) Host.cell(activity, 1).findViewById(R.id.imgtype)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, Host.cell(activity, 0).findViewById(R.id.pgdl).getVisibility());
        assertNull(Host.cell(activity, 2));
    }
}
