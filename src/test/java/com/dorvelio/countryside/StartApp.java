/*
 * Walks the real start path: the splash screen's dialog is accepted, and the HomeActivity it
 * starts is built from that very intent. Each tab of the tab bar is then tapped in turn. After
 * settle() has let network answers and image loads arrive, the whole window is drawn into a bitmap
 * and saved as a PNG.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.activity.SplashActivity;
import com.jpeng.jptabbar.JPTabBar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the app as Android would, under Robolectric, against the API stand-in,
 * and writes a picture of each HomeActivity tab under target/start/. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen waits on this dialog; without the OK tap it never starts the next
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // A one-element array lets the lambda hand the started intent out of waitFor.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // Building from the splash screen's own intent gives HomeActivity whatever extras the
        // splash put in it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        JPTabBar bar = home.findViewById(R.id.tabbar);
        File dir = new File("target/start");
        dir.mkdirs();
        for (int tab = 0; tab < bar.getChildCount(); tab++) {
            bar.getChildAt(tab).performClick();
            settle();
            View root = home.getWindow().getDecorView();
            // The size comes from the qualifier, a 360 by 640 dp screen at xxhdpi, three pixels
            // per dp.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, "tab" + tab + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so Android ignores the quality argument of 100 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(png.getAbsolutePath());
        }
    }

    /** Lets the stand-in's answers and the images arrive, and the clock run through their fade-in. */
    private static void settle() {
        // A fixed three seconds of wall time: each pass moves the main looper's clock 10 ms and
        // then sleeps 20 ms of real time for worker threads. About 150 passes therefore advance
        // the looper roughly 1.5 s.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
