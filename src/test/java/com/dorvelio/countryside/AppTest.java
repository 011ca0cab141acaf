package com.dorvelio.countryside;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.dorvelio.stub.ApiServer;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the API stand-in, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // Static, so one server serves every test class in the run.
        if (server == null) {
            server = new ApiServer(new File("stubs/api-data.json"));
            // Port 0 lets the system pick a free port.
            server.start(0);
            System.setProperty("countryside.api.url", server.baseUrl());
        }
    }

    @Before
    public void setUpPicasso() {
        // Robolectric creates no content provider that the manifest declares: do Android's part.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (answers arrive from the stand-in on I/O threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            // Runs main-thread work posted by answers before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static Intent nextStarted() {
        // Each call removes what it returns; null when nothing more was started.
        return shadowOf((android.app.Application) app()).getNextStartedActivity();
    }
}
