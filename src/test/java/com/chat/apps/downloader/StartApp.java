package com.chat.apps.downloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.AdServer;
import standin.TrackerServer;

/**
 * Starts the app as a user would, under Robolectric as the host, with the ad and tracker
 * stand-ins running; runs its main loop for some seconds and writes the screen to
 * target/screen.png. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServer ads = AdServer.start(0);
        TrackerServer tracker = TrackerServer.start(0);
        System.setProperty("downloader.ad.url", "http://127.0.0.1:" + ads.port() + "/ads");
        System.setProperty("tracker.url", "http://127.0.0.1:" + tracker.port() + "/w/piwik.php");
        MainActivity activity = Host.launch().get();
        // Run length comes from -Dseconds, default 5; -Dseconds=10 runs for 10000 ms.
        Host.run(Long.getLong("seconds", 5) * 1000);
        View screen = activity.getWindow().getDecorView();
        // The NATIVE graphics mode on the class makes this draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create target/, so that folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ads.stop();
        tracker.stop();
    }
}
