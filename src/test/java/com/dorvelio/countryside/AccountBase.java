package com.dorvelio.countryside;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.owner.ui.activity.login.AuthCodeLoginActivity;
import com.dorvelio.owner.ui.activity.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the account screens: toasts, stored login, SMS codes read from the stand-in, a clock for the countdowns. */
public abstract class AccountBase extends AppTest {
    /** The code buttons count down on the computation scheduler: this clock drives them. */
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void useClock() {
        // Countdown timers then move only when clock is advanced, never by real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        // Puts the real schedulers back for the next test.
        RxJavaPlugins.reset();
    }

    protected static SharedPreferences prefs() {
        // The same file SPreference uses, so tests see what the app stored.
        return app().getSharedPreferences("countryside", Context.MODE_PRIVATE);
    }

    /** The latest toast's text: CustomToast's own view, else a plain text toast. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown since the last reset.
        if (t == null) return null;
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) t.getView().findViewById(R.id.tv_prompt)).getText().toString();
    }

    protected static Intent started() {
        // An array, so the lambda can keep what it found.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    protected static void assertStarted(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    protected static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the get-code button and reads the SMS the stand-in sent, as the user would. */
    protected static String smsCode(android.app.Activity a, String mobile) {
        // Drops earlier toasts, so an old "验证码已发送" cannot end the wait before this click is
        // answered.
        ShadowToast.reset();
        a.findViewById(R.id.btn_get_auth_code).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        return server.lastCode(mobile);
    }

    /** The logged-in user as the stand-in now holds it (its user info answer). */
    protected static JsonObject userInfo() throws IOException {
        // Without a login, both userid and token read as empty strings.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "owner/v1/user/info/" + prefs().getString("userid", "")).openConnection();
        http.setRequestProperty("token", prefs().getString("token", ""));
        try (Reader r = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class).getAsJsonObject("data").getAsJsonObject("user_info");
        }
    }

    /** Password login through LoginActivity (by default as the stand-in's user 10001). */
    protected static void logIn() {
        logIn("13800000001", "123456");
    }

    protected static void logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_login_number, mobile);
        type(login, R.id.edit_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Fails unless home is the next screen started within the 8-second wait.
        assertStarted(HomeActivity.class, started());
    }

    /** SMS code login through AuthCodeLoginActivity; returns the screen it opens (home, or set password for a new mobile). */
    protected static Intent codeLogIn(String mobile) {
        AuthCodeLoginActivity a = Robolectric.buildActivity(AuthCodeLoginActivity.class,
                new Intent(app(), AuthCodeLoginActivity.class).putExtra("status_activity", "user_login").putExtra("context_msg", mobile)).setup().get();
        type(a, R.id.edit_login_auth_code, smsCode(a, mobile));
        a.findViewById(R.id.btn_login_and_regist).performClick();
        return started();
    }
}
