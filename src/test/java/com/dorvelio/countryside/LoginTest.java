/*
 * Drives the password-login and SMS-code-login screens through Robolectric by clicking views and
 * checking toasts, started intents and saved preferences. Each test builds its activity fresh.
 * Helpers from AccountBase such as type, toast, nextStarted, started, waitFor, smsCode and
 * codeLogIn do the typing and reading. A successful login is judged by three things together: the
 * next screen is started, user 10001 is under "userid", and a 32-character value is under "token".
 * Failure paths assert that nothing starts and nothing is saved.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.owner.ui.activity.login.AuthCodeLoginActivity;
import com.dorvelio.owner.ui.activity.login.FirstSettingPasswordActivity;
import com.dorvelio.owner.ui.activity.login.ForgetPasswordActivity;
import com.dorvelio.owner.ui.activity.login.LoginActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 14 and 15: password login and SMS code login. */
public class LoginTest extends AccountBase {

    @Test
    public void passwordLoginOpensHome() {
        // The empty-form toast is asserted straight after the click, while the server's
        // wrong-password reply below has to be awaited with waitFor.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请将登录信息填写完整", toast());
        type(login, R.id.edit_login_number, "13800000001");
        type(login, R.id.edit_login_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(nextStarted());

        // Only the password is retyped and the number typed earlier stays, so this attempt sends
        // 13800000001 with 123456.
        type(login, R.id.edit_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // A good login must start HomeActivity, finish the login screen and persist user 10001
        // together with a 32-character token.
        assertStarted(HomeActivity.class, started());
        assertTrue(login.isFinishing());
        assertEquals("10001", prefs().getString("userid", null));
        assertEquals(32, prefs().getString("token", "").length());
    }

    @Test
    public void loginScreenButtons() {
        // The controller is kept so the same activity can later be cycled from pause through
        // resume.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        EditText password = login.findViewById(R.id.edit_login_password);
        // The eye icon toggles masking: masked at start, plain after one click, masked again after
        // a second click.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.img_login_psd_show).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.img_login_psd_show).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The typed number must travel to the code-login screen as context_msg, with
        // status_activity set to user_login.
        type(login, R.id.edit_login_number, "13800000001");
        login.findViewById(R.id.tv_btn_login_auth_code).performClick();
        Intent code = nextStarted();
        assertStarted(AuthCodeLoginActivity.class, code);
        assertEquals("user_login", code.getStringExtra("status_activity"));
        assertEquals("13800000001", code.getStringExtra("context_msg"));
        // The field is cleared and then the activity is cycled; the assertion needs 13800000001
        // back afterwards, so the number must be refilled during the lifecycle cycle rather than
        // left as typed.
        type(login, R.id.edit_login_number, "");
        c.pause().stop().restart().start().resume();
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.edit_login_number)).getText().toString());

        // Forgot-password and register are told apart only by status_activity, phone_forget_psd
        // versus phone_regist, and register lands on ForgetPasswordActivity.
        login.findViewById(R.id.tv_btn_forget_psd).performClick();
        assertEquals("phone_forget_psd", nextStarted().getStringExtra("status_activity"));
        login.findViewById(R.id.tv_btn_register).performClick();
        Intent register = nextStarted();
        assertStarted(ForgetPasswordActivity.class, register);
        assertEquals("phone_regist", register.getStringExtra("status_activity"));
        // The WeChat button must show the not-installed toast and start nothing.
        login.findViewById(R.id.lien_weixin_login).performClick();
        assertEquals("您的设备未安装微信客户端", toast());
        assertNull(nextStarted());
        // The back arrow goes to HomeActivity and finishes the login screen, the same end state as
        // a successful login.
        login.findViewById(R.id.img_brack_dl).performClick();
        assertStarted(HomeActivity.class, nextStarted());
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeLoginOpensHome() {
        // codeLogIn signs in 13800000001 by code and returns the started intent; this number lands
        // on HomeActivity with the same stored id and token length as the password path.
        Intent home = codeLogIn("13800000001");
        assertStarted(HomeActivity.class, home);
        assertEquals("10001", prefs().getString("userid", null));
        assertEquals(32, prefs().getString("token", "").length());
    }

    @Test
    public void codeButtonChecksAndCountsDown() {
        // context_msg holds a ten-digit number, one short of the eleven-digit numbers used
        // elsewhere. The first code request must therefore give the invalid-number toast and leave
        // the button enabled.
        AuthCodeLoginActivity a = Robolectric.buildActivity(AuthCodeLoginActivity.class,
                new Intent(app(), AuthCodeLoginActivity.class).putExtra("status_activity", "user_login").putExtra("context_msg", "1380000000")).setup().get();
        TextView button = a.findViewById(R.id.btn_get_auth_code);
        button.performClick();
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(button.isEnabled());

        // Once a code is requested for 13800000002, the button disables and its label starts at
        // 60s.
        type(a, R.id.edit_login_number, "13800000002");
        String code = smsCode(a, "13800000002");
        assertFalse(button.isEnabled());
        assertEquals("重新获取(60s)", button.getText().toString());
        // One second on the test clock brings the label to 59s. A click during the countdown must
        // not issue a new code, so the server's last code for the number stays equal to the first.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(() -> button.getText().toString().equals("重新获取(59s)"));
        button.performClick(); // no second code while counting
        assertEquals(code, server.lastCode("13800000002"));
        // Another 59 seconds makes 1 + 59 = 60, which ends the countdown: the label drops the
        // seconds, the button re-enables, and a fresh request gives a different code.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        waitFor(() -> button.getText().toString().equals("重新获取"));
        assertTrue(button.isEnabled());
        assertNotEquals(code, smsCode(a, "13800000002"));
    }

    @Test
    public void codeLoginBranches() {
        AuthCodeLoginActivity a = Robolectric.buildActivity(AuthCodeLoginActivity.class,
                new Intent(app(), AuthCodeLoginActivity.class).putExtra("status_activity", "user_login").putExtra("context_msg", "13900000015")).setup().get();
        // Submitting before any code is typed must fail with the incomplete-form toast.
        a.findViewById(R.id.btn_login_and_regist).performClick();
        assertEquals("请将信息填写完整", toast());
        String code = smsCode(a, "13900000015");
        // Picks a code sure to be wrong: 000000, or 111111 if the real code happens to be 000000.
        type(a, R.id.edit_login_auth_code, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_login_and_regist).performClick();
        waitFor(() -> "验证码错误".equals(toast())); // the server's error shows, and nothing else changes
        assertNull(nextStarted());
        assertEquals("", prefs().getString("token", ""));

        // a new mobile logs in with code 1 and is sent to set its password
        type(a, R.id.edit_login_auth_code, code);
        a.findViewById(R.id.btn_login_and_regist).performClick();
        // Unlike the password path, the code-login screen is not finished here, and the token is
        // already stored before any password is set.
        assertStarted(FirstSettingPasswordActivity.class, started());
        assertFalse(a.isFinishing());
        assertEquals(32, prefs().getString("token", "").length());
    }
}
