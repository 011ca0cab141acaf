/*
 * Checks the profile screens under Robolectric: editing the nickname and uploading a new avatar,
 * then the About screen and two fixed pages. The edit tests log in and open their screen through
 * open(). They act on its views, wait for it to finish, then read userInfo() again to see what was
 * saved. The other two tests check only titles, started intents and that the back button finishes
 * the activity.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.dorvelio.countryside.base.view.WebViewPage;
import com.dorvelio.countryside.ui.activity.AboutActivity;
import com.dorvelio.countryside.ui.activity.UpdateInfoActivity;
import com.dorvelio.countryside.ui.activity.UpdatenameActivity;
import com.dorvelio.countryside.ui.activity.smzxActivity;
import com.dorvelio.countryside.ui.activity.ykmActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 19, 20, 21 and 23: edit nickname and avatar, about, static pages. */
public class ProfileTest extends AccountBase {

    /** The screen with the extras MyFragment hands it: uid, nick and icon URL of the user info. */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // One userInfo() read supplies both the nick and the icon extras; both callers call
        // logIn() before this.
        JsonObject user = userInfo();
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the test touches them.
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("uid", "10001")
                .putExtra("uname", user.get("nick").getAsString()).putExtra("url", user.get("icon").getAsString())).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editNickname() throws Exception {
        logIn();
        // Kept so the last assertion can show that saving a new nickname leaves the avatar URL
        // unchanged.
        String icon = userInfo().get("icon").getAsString();
        UpdatenameActivity a = open(UpdatenameActivity.class);
        assertEquals(userInfo().get("nick").getAsString(), text(a, R.id.user_name));
        type(a, R.id.user_name, "青山老王");
        a.findViewById(R.id.btn_name).performClick();
        // The screen finishes once the save has gone through, so only after this does userInfo()
        // hold the new nick.
        waitFor(a::isFinishing);
        assertEquals("青山老王", userInfo().get("nick").getAsString());
        assertEquals(icon, userInfo().get("icon").getAsString());
    }

    @Test
    public void editAvatar() throws Exception {
        logIn();
        UpdateInfoActivity a = open(UpdateInfoActivity.class);
        a.findViewById(R.id.sc_tx).performClick();
        // The tap must open the picture selector for a result with request code 104; the test then
        // answers in the selector's place instead of running it.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(104, picker.requestCode);

        File photo = File.createTempFile("photo", ".png");
        // A real PNG gives the upload actual bytes, which the end of the test compares with what
        // the icon URL serves.
        Files.copy(new File("stubs/files/banner1.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setMimeType("image/png");
        // putIntentResult packs the media list into the result Intent the selector would return,
        // and receiveResult hands it to the activity with RESULT_OK.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The face image name stays empty until the activity has handled the picked file.
        waitFor(() -> !a.getFace_image_name().isEmpty());

        a.findViewById(R.id.btn_tx).performClick();
        waitFor(a::isFinishing);
        String icon = userInfo().get("icon").getAsString();
        // The saved icon URL must end in the file name the activity chose for this upload.
        assertTrue(icon.endsWith("/" + a.getFace_image_name()));
        try (java.io.InputStream in = new URL(icon).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aboutShowsVersionAndLinks() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("乡村振兴 v1.2.0", text(a, R.id.tv_about_versions));
        a.findViewById(R.id.fwqy).performClick();
        Intent web = nextStarted();
        assertStarted(WebViewPage.class, web);
        assertEquals("服务协议", web.getStringExtra("title"));
        assertEquals("https://docs.example/doc/sd/service.htm", web.getStringExtra("url"));
        a.findViewById(R.id.bhzd).performClick();
        assertEquals("保护指引", nextStarted().getStringExtra("title"));
        a.findViewById(R.id.title_bar_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void staticPagesShowAndClose() {
        // Both pages share the title-bar ids, so one loop serves them; the ternary picks the title
        // expected for the page in hand.
        for (Class<? extends Activity> page : java.util.Arrays.asList(smzxActivity.class, ykmActivity.class)) {
            Activity a = Robolectric.buildActivity(page).setup().get();
            assertEquals(page == smzxActivity.class ? "扫码咨询" : "粤康码", text(a, R.id.title_bar_title));
            a.findViewById(R.id.title_bar_left).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
