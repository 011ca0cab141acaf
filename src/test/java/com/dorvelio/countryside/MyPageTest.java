/*
 * Checks the third tab of HomeActivity as a guest and as a logged-in user, the handling of an
 * expired token, and how a page reacts to showError codes. myTab clicks tab index 2 and returns
 * the same activity; text reads a view's text and shown tests whether the view is VISIBLE. The
 * guest and user states are told apart by which of two groups of views is visible and by the
 * username, either a guest name or the account's nick.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dorvelio.countryside.ui.activity.AboutActivity;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.activity.UpdateInfoActivity;
import com.dorvelio.countryside.ui.activity.UpdatenameActivity;
import com.dorvelio.countryside.ui.activity.smzxActivity;
import com.dorvelio.owner.ui.activity.login.FirstSettingPasswordActivity;
import com.dorvelio.owner.ui.activity.login.ForgetPasswordActivity;
import com.dorvelio.owner.ui.activity.login.LoginActivity;
import com.jpeng.jptabbar.JPTabBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 13: the my page as guest and logged in; job 24: an expired login. */
public class MyPageTest extends AccountBase {

    private static HomeActivity myTab(ActivityController<HomeActivity> c) {
        ((JPTabBar) c.get().findViewById(R.id.tabbar)).getChildAt(2).performClick();
        // Returns the controller's activity so callers keep working on the same instance after the
        // tab switch.
        return c.get();
    }

    private static String text(HomeActivity h, int id) {
        return ((TextView) h.findViewById(id)).getText().toString();
    }

    private static boolean shown(HomeActivity h, int id) {
        return h.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void guestLoginAndLogout() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = myTab(c);
        // A guest shows a generated guest name with login and register entries, and no logout,
        // avatar, password or phone rows.
        assertTrue(text(h, R.id.username).matches("游客[0-8]{3}"));
        assertTrue(shown(h, R.id.btn_login_dl) && shown(h, R.id.xyhzc) && shown(h, R.id.login));
        assertFalse(shown(h, R.id.btn_login_tc) || shown(h, R.id.update_tx) || shown(h, R.id.update_pwd) || shown(h, R.id.phone));
        h.findViewById(R.id.btn_login_dl).performClick();
        assertStarted(LoginActivity.class, nextStarted());
        h.findViewById(R.id.xyhzc).performClick();
        assertEquals("phone_regist", nextStarted().getStringExtra("status_activity"));
        h.findViewById(R.id.uname).performClick();
        assertNull(nextStarted()); // editing needs a login

        // After logIn, the page must show the user once the lifecycle cycle finishes, without a
        // new activity; the phone row is awaited before the nick is compared with userInfo.
        logIn();
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(h, R.id.phone).equals("13800000001"));
        String nick = userInfo().get("nick").getAsString();
        assertEquals(nick, text(h, R.id.username));
        assertTrue(shown(h, R.id.btn_login_tc) && shown(h, R.id.update_tx) && shown(h, R.id.update_pwd) && shown(h, R.id.phone));
        assertFalse(shown(h, R.id.btn_login_dl) || shown(h, R.id.xyhzc));
        h.findViewById(R.id.uname).performClick();
        // The name editor gets uid, the current nick and the icon URL as extras, and each must
        // match the stored account.
        Intent edit = nextStarted();
        assertStarted(UpdatenameActivity.class, edit);
        assertEquals("10001", edit.getStringExtra("uid"));
        assertEquals(nick, edit.getStringExtra("uname"));
        assertEquals(userInfo().get("icon").getAsString(), edit.getStringExtra("url"));
        h.findViewById(R.id.update_tx).performClick();
        assertStarted(UpdateInfoActivity.class, nextStarted());
        h.findViewById(R.id.update_pwd).performClick();
        assertStarted(FirstSettingPasswordActivity.class, nextStarted());
        h.findViewById(R.id.gy).performClick();
        assertStarted(AboutActivity.class, nextStarted());

        h.findViewById(R.id.btn_login_tc).performClick();
        // Reading with a null default and getting "" shows that logout blanks the token rather
        // than removing the key; the page then returns to the guest state.
        assertEquals("", prefs().getString("token", null));
        assertTrue(text(h, R.id.username).matches("游客[0-8]{3}"));
        assertTrue(shown(h, R.id.btn_login_dl) && !shown(h, R.id.btn_login_tc) && !shown(h, R.id.phone));
    }

    @Test
    public void expiredLoginOpensLogin() {
        // Stores the token "expired" for user 10001 before the home screen is built, so opening
        // the my tab must lead to LoginActivity.
        prefs().edit().putString("token", "expired").putString("userid", "10001").commit();
        myTab(Robolectric.buildActivity(HomeActivity.class).setup());
        assertStarted(LoginActivity.class, started());
    }

    @Test
    public void baseActivityErrors() {
        smzxActivity page = Robolectric.buildActivity(smzxActivity.class).setup().get();
        // The response depends on the code: 50001 shows the given message, 40002 replaces it with
        // a generic service error and keeps the page open, and 401 opens login with a
        // session-expired toast and finishes the page.
        page.showError("用户操作错误", 50001);
        assertEquals("用户操作错误", toast());
        page.showError("x", 40002);
        assertEquals("服务系统错误，请稍后重试", toast());
        assertFalse(page.isFinishing());
        page.showError("x", 401);
        assertStarted(LoginActivity.class, nextStarted());
        assertEquals("登录过时，请重新登录", toast());
        assertTrue(page.isFinishing());
    }
}
