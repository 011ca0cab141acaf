/*
 * Tests WeChat login by playing WeChat's part. weChatLogin() checks the auth request sent to the
 * WeChat package, then sends back a SendAuth response through the SDK's MMessageActV2 as if from
 * WeChat. It runs the WXEntryActivity that receives it and brings the login screen back to the
 * foreground. The test installs a fake WeChat package, logs in a new user who must bind a phone,
 * then clears the session and logs in again with the same code.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.wxapi.WXEntryActivity;
import com.dorvelio.owner.ui.activity.login.AuthCodeLoginActivity;
import com.dorvelio.owner.ui.activity.login.LoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 25: WeChat login; a new WeChat user binds a phone, a bound one logs straight in. */
public class WeChatLoginTest extends AccountBase {

    /** Taps the WeChat button; WeChat (installed here) answers WXEntryActivity with the auth code; the user is back on the login screen. */
    private static void weChatLogin(ActivityController<LoginActivity> c, String authCode) {
        c.get().findViewById(R.id.lien_weixin_login).performClick();
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // SendAuth.Req reads its fields back from the request extras, so the scope the app asked
        // for can be checked.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        // Stopping the login screen mimics the user leaving for WeChat; it restarts at the end
        // once the reply is handled.
        c.pause().stop();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = authCode;
        resp.state = "wechat_sdk_demo_test";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName(); // WeChat finds <package>.wxapi.WXEntryActivity
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = answer;
        // MMessageActV2.send takes the sender's package from this context, so overriding it makes
        // the reply look as if WeChat sent it.
        Context weChat = new ContextWrapper(app()) {
            @Override public String getPackageName() { return "com.tencent.mm"; }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        Intent delivered = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        // WXEntryActivity handles the reply in setup and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get().isFinishing());
        c.restart().start().resume();
    }

    @Test
    public void weChatLoginBindsPhoneThenLogsIn() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With this package installed, the app treats WeChat as present and sends its request.
        shadowOf(app().getPackageManager()).installPackage(weChat);

        weChatLogin(Robolectric.buildActivity(LoginActivity.class).setup(), "081aBc2w3");
        Intent bind = started();
        assertStarted(AuthCodeLoginActivity.class, bind);
        // "wx_login" tells AuthCodeLoginActivity that it is binding a phone to a WeChat login
        // rather than doing a plain code login.
        assertEquals("wx_login", bind.getStringExtra("status_activity"));
        AuthCodeLoginActivity a = Robolectric.buildActivity(AuthCodeLoginActivity.class, bind).setup().get();
        type(a, R.id.edit_login_number, "13900000025");
        type(a, R.id.edit_login_auth_code, smsCode(a, "13900000025"));
        a.findViewById(R.id.btn_login_and_regist).performClick();
        assertStarted(HomeActivity.class, started());
        assertTrue(a.isFinishing());
        assertEquals(32, prefs().getString("token", "").length());
        String userid = prefs().getString("userid", "");
        assertFalse(userid.isEmpty());

        // commit() writes synchronously, so the second login starts with no token or userid.
        prefs().edit().putString("token", "").putString("userid", "").commit();
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        weChatLogin(again, "081aBc2w3");
        assertStarted(HomeActivity.class, started());
        assertTrue(again.get().isFinishing());
        assertEquals(32, prefs().getString("token", "").length());
        // The same userid shows that the second login reached the account bound the first time.
        assertEquals(userid, prefs().getString("userid", ""));
    }
}
