/*
 * Tests SplashActivity on first and later launches. The isFirstUse preference decides the path.
 * While it is true, the splash shows AgreementDialog: its two clickable spans open WebViewPage, OK
 * stores false and moves on to HomeActivity, and decline closes the splash with the flag still
 * true. Once the flag is false, the splash shows no dialog and opens HomeActivity after at least
 * 1.5 seconds.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.dorvelio.countryside.base.view.WebViewPage;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.activity.SplashActivity;
import com.dorvelio.countryside.utils.AgreementDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: first launch with the agreement dialog, later launches without it. */
public class LaunchTest extends AppTest {

    private boolean firstUse() {
        // A missing key reads as true, so a fresh install counts as first use.
        return app().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).getBoolean("isFirstUse", true);
    }

    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        // HomeActivity is started later from the main looper. waitFor keeps idling the looper
        // until an intent appears, and nextStarted consumes it.
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void firstLaunchAgreeOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText();
        // The assertions below assume the spans come back in the order their text appears.
        ClickableSpan[] spans = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals("《用户协议》", content.subSequence(content.getSpanStart(spans[0]), content.getSpanEnd(spans[0])).toString());
        assertEquals("《隐私政策》", content.subSequence(content.getSpanStart(spans[1]), content.getSpanEnd(spans[1])).toString());
        // A span click starts WebViewPage at once, so its intent is already queued without
        // waiting.
        spans[1].onClick(dialog.findViewById(R.id.tv_dialog_content));
        Intent web = nextStarted();
        assertEquals(WebViewPage.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));

        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing writes isFirstUse false before HomeActivity opens.
        assertFalse(firstUse());
        Intent home = waitForStart();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Once HomeActivity has been started, the splash has finished.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesAndAsksAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // tv_dialog_no is the decline button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick();
        assertTrue(splash.isFinishing());
        // The flag is still true after declining, so the next launch asks again.
        assertTrue(firstUse());
        // A fresh splash built after the decline shows the dialog again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchSkipsDialog() {
        // commit writes the value synchronously, before the splash reads it.
        app().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // t0 is taken after setup, so the measured wait is a lower bound on the splash's delay,
        // and 1500 ms or more proves the delay is at least that long.
        long t0 = System.currentTimeMillis();
        Intent home = waitForStart();
        assertTrue(System.currentTimeMillis() - t0 >= 1500);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
