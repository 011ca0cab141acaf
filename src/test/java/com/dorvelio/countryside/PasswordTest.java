/*
 * Drives ForgetPasswordActivity in its register and forgot-password modes, and
 * FirstSettingPasswordActivity after a code login, checking the validation toasts in order and
 * then the final state. forget builds the screen with the given status_activity extra. The reset
 * and set-password tests end with logIn using the new password, so the change must work for a
 * later login and not only produce a toast.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.owner.ui.activity.login.FirstSettingPasswordActivity;
import com.dorvelio.owner.ui.activity.login.ForgetPasswordActivity;
import com.dorvelio.owner.ui.activity.login.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 16, 17 and 18: register, reset a forgotten password, set the password. */
public class PasswordTest extends AccountBase {

    private static ForgetPasswordActivity forget(String status) {
        return Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app(), ForgetPasswordActivity.class).putExtra("status_activity", status)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerOpensHome() {
        ForgetPasswordActivity r = forget("phone_regist");
        // Register mode titles the screen 注册新用户 and shows the password rows.
        assertEquals("注册新用户", text(r, R.id.tv_forget_top_tip));
        assertEquals(View.VISIBLE, r.findViewById(R.id.line_setting_register_psd).getVisibility());
        // 1390000001 has ten digits, so the code request must give the invalid-number toast.
        type(r, R.id.edit_login_number, "1390000001");
        r.findViewById(R.id.btn_get_auth_code).performClick();
        assertEquals("请输入正确的手机号码", toast());
        type(r, R.id.edit_login_number, "13900000016");
        r.findViewById(R.id.btn_login).performClick();
        assertEquals("请将信息填写完整", toast());

        // Validation runs in this order: empty fields, then mismatched passwords (abc123 vs
        // abc124), then length under six (abc12 has five), and only abc123 entered twice registers
        // and opens home.
        type(r, R.id.edit_login_password, smsCode(r, "13900000016"));
        type(r, R.id.edit_psd_number, "abc123");
        type(r, R.id.edit_new_psd_number, "abc124");
        r.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不相等", toast());
        type(r, R.id.edit_psd_number, "abc12");
        type(r, R.id.edit_new_psd_number, "abc12");
        r.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入不少于6位的字符或数字", toast());
        type(r, R.id.edit_psd_number, "abc123");
        type(r, R.id.edit_new_psd_number, "abc123");
        r.findViewById(R.id.btn_login).performClick();
        assertStarted(HomeActivity.class, started());
        assertEquals("注册成功", toast());
        assertEquals(32, prefs().getString("token", "").length());
    }

    @Test
    public void resetForgottenPassword() {
        // Blanking the token logs the new user out, so the reset runs without a session.
        codeLogIn("13900000017"); // a user without a password, then logged out
        prefs().edit().putString("token", "").commit();

        ForgetPasswordActivity f = forget("phone_forget_psd");
        type(f, R.id.edit_login_number, "13900000017");
        // Without a code the first step fails. With the right code the same screen switches to
        // reset mode: a new title, the code button hidden and the number field cleared.
        f.findViewById(R.id.btn_login).performClick();
        assertEquals("请将信息填写完整", toast());
        type(f, R.id.edit_login_password, smsCode(f, "13900000017"));
        f.findViewById(R.id.btn_login).performClick();
        assertEquals("重置密码", text(f, R.id.tv_forget_top_tip));
        assertEquals(View.GONE, f.findViewById(R.id.btn_get_auth_code).getVisibility());
        assertEquals("", text(f, R.id.edit_login_number));
        // In reset mode the number and code fields are reused as the new password and its
        // confirmation.
        type(f, R.id.edit_login_number, "newpass1");
        type(f, R.id.edit_login_password, "newpass2");
        f.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不相等", toast());
        type(f, R.id.edit_login_password, "newpass1");
        f.findViewById(R.id.btn_login).performClick();
        // Finishing is awaited, and then newpass1 must work for login.
        waitFor(f::isFinishing);
        assertEquals("重置密码成功", toast());
        logIn("13900000017", "newpass1");

        // a wrong code: the server refuses the reset and the password stays
        ForgetPasswordActivity wrong = forget("phone_forget_psd");
        type(wrong, R.id.edit_login_number, "13900000017");
        String code = smsCode(wrong, "13900000017");
        // A wrong code passes the first step, since the fields are then filled as passwords. The
        // server's refusal comes only when the new password is sent, so the screen stays open and
        // newpass1 still logs in.
        type(wrong, R.id.edit_login_password, "000000".equals(code) ? "111111" : "000000");
        wrong.findViewById(R.id.btn_login).performClick();
        type(wrong, R.id.edit_login_number, "newpass9");
        type(wrong, R.id.edit_login_password, "newpass9");
        wrong.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(wrong.isFinishing());
        logIn("13900000017", "newpass1");
    }

    @Test
    public void setPasswordAfterCodeLogin() {
        // For a new number, codeLogIn returns the intent for FirstSettingPasswordActivity, and the
        // screen is built from it so the screen receives its extras.
        Intent set = codeLogIn("13900000018");
        FirstSettingPasswordActivity s = Robolectric.buildActivity(FirstSettingPasswordActivity.class, set).setup().get();
        assertEquals("设置密码", text(s, R.id.tv_forget_top_tip));
        // Same checks as registration: empty fields, then a mismatch. Success returns to
        // LoginActivity and blanks the token, so the user must log in again with abc123.
        s.findViewById(R.id.btn_login).performClick();
        assertEquals("请将信息填写完整", toast());
        type(s, R.id.edit_login_number, "abc123");
        type(s, R.id.edit_login_password, "abc124");
        s.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不相等", toast());
        type(s, R.id.edit_login_password, "abc123");
        s.findViewById(R.id.btn_login).performClick();
        assertStarted(LoginActivity.class, started());
        assertEquals("", prefs().getString("token", null));
        logIn("13900000018", "abc123");
    }
}
