/*
 * Checks that a launch reads the downloads saved by Host.save back into the grid in saved order,
 * newest first, with a picture icon for the .png and a play icon for the .mp4.
 */
package com.chat.apps.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The grid opens with the downloads saved before, newest first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void savedDownloadsComeBackNewestFirst() throws Exception {
        List<File> saved = Host.save("Pictures/new.png", "Movies/old.mp4");
        File picture = saved.get(0);
        File video = saved.get(1);

        MainActivity activity = Host.launch().get();
        // Waits until the second cell holds an item, so both downloads are bound.
        Host.waitFor(() -> Host.cell(activity, 1) != null && Host.cell(activity, 1).getItem() != null);

        assertEquals(picture.getPath(), Host.cell(activity, 0).getItem().path);
        assertEquals(video.getPath(), Host.cell(activity, 1).getItem().path);
        assertEquals(R.drawable.image, shadowOf(((ImageView) Host.cell(activity, 0).findViewById(R.id.imgtype)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.playbtn, shadowOf(((ImageView) Host.cell(activity, 1).findViewById(R.id.imgtype)).getDrawable()).getCreatedFromResId());
        // The progress frame is hidden for a finished download.
        assertEquals(View.GONE, Host.cell(activity, 0).findViewById(R.id.pgdl).getVisibility());
        // With only two saved entries there is no third cell.
        assertNull(Host.cell(activity, 2));
    }
}
