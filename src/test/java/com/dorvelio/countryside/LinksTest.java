/*
 * Tests where the app's links lead: home banners, titles and function icons, the full function
 * list, the service page and WebViewPage itself. installWeChat makes the package manager report
 * WeChat as installed, signed with a value taken from the SDK's own class file. It also registers
 * WeChatProvider under the SDK's provider authority, so mini-program launches arrive there as
 * queries the tests can inspect. Some links open WebViewPage with title and url extras, and others
 * open the app's activities. Link type 2 shows a notice before sending the mini-program request.
 */
package com.dorvelio.countryside;

import static com.dorvelio.countryside.HomePageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.dorvelio.countryside.base.view.WebViewPage;
import com.dorvelio.countryside.ui.activity.FunnctionActivity;
import com.dorvelio.countryside.ui.activity.slsdActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 7, 8, 9 and 22: links open WebViewPage, WeChat mini programs or the app's pages; the function list, the service page, the web page. */
public class LinksTest extends AppTest {
    /** WeChat's provider that takes the SDK's mini-program requests: records each query's path and arguments. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * The list is static so tests can read what the SDK sent. installWeChat clears it, so
         * requests from an earlier test do not count.
         */
        static final List<String> requests = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each entry is the URI path plus the selection arguments. assertMiniProgram matches
            // an entry by its path prefix and by the id appearing anywhere in it.
            requests.add(uri.getPath() + " " + Arrays.toString(args));
            // Returning a null cursor gives the SDK no rows; the recorded query is all the tests
            // need.
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** WeChat as the SDK finds it on a phone: the package signed with the certificate the SDK checks, its launcher and its provider. */
    private static void installWeChat() throws Exception {
        // ISO-8859-1 maps every byte to exactly one char, so the class file can be searched with a
        // regex without any decoding errors.
        String sdk = new String(WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        // The pattern matches the longest run of lowercase hex digits that begins with that
        // prefix.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        assertTrue(cert.find());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Signature(String) takes the hex text, so the installed package carries the matched value
        // as its signature.
        wechat.signatures = new Signature[] {new Signature(cert.group())};
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(wechat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // The launcher activity and its MAIN/LAUNCHER filter are added so that an intent to launch
        // WeChat resolves to an activity.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        WeChatProvider.requests.clear();
        // Registering under this authority sends the SDK's content queries to WeChatProvider.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
    }

    /** The mini program named id was asked of WeChat, and WeChat was brought up. */
    private static void assertMiniProgram(String id) {
        Intent wechat = nextStarted();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // The request list is the failure message, so a missing id shows what was actually sent.
        assertTrue(WeChatProvider.requests.toString(), WeChatProvider.requests.stream().anyMatch(r -> r.startsWith("/launchWXMiniprogram") && r.contains(id)));
    }

    private static void assertStarted(Class<?> activity) {
        // This consumes the next started intent and checks only its class.
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeLinksOpenTheirTargets() throws Exception {
        // WeChat is installed first so the mini-program taps below reach WeChatProvider.
        installWeChat();
        View page = homePage();
        // These counts are what the server gives for the default village.
        waitFor(() -> count(page, R.id.recycler_build_fragment_hy) == 4 && banners(page) == 5 && !text(page, R.id.bt_title).isEmpty());
        item(page, R.id.home_banner, 0).performClick();
        assertWebPage("东山村春季赏花节", "https://www.qingshan.example/news/spring-festival");
        page.findViewById(R.id.sdzs).performClick();
        assertWebPage("惠农政策", "https://www.qingshan.example/policy/farm");
        // a news title opens link2, also where the image link is empty
        item(page, R.id.recycler_build_fragment, 3).findViewById(R.id.wz_title).performClick();
        assertWebPage("西河水库生态修复启动", "https://www.qingshan.example/news/reservoir");
        item(page, R.id.recycler_build_fragment_hy, 0).performClick();
        // Each function icon opens its own activity: the first opens the service page, the second
        // the full function list.
        assertStarted(slsdActivity.class);
        item(page, R.id.recycler_build_fragment_hy, 1).performClick();
        assertStarted(FunnctionActivity.class);

        // link_type 2: the notice first; 确定 sends the mini-program request; later taps send it at once
        item(page, R.id.recycler_build_fragment_hy, 3).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Nothing starts before the notice is confirmed.
        assertNull(nextStarted());
        notice.findViewById(R.id.btn_dialog_update_yes).performClick();
        assertFalse(notice.isShowing());
        // Confirming sends the request for gh_qs_goods and starts WeChat.
        assertMiniProgram("gh_qs_goods");
        page.findViewById(R.id.sdzs2).performClick();
        // assertSame shows that no new dialog was made, because once confirmed, later taps skip
        // the notice.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertMiniProgram("gh_qs_startup");
    }

    @Test
    public void functionListShowsAllButTheMoreEntry() {
        FunnctionActivity functions = Robolectric.buildActivity(FunnctionActivity.class).setup().get();
        View page = functions.getWindow().getDecorView();
        waitFor(() -> count(page, R.id.recycler_build_fragment_gd) > 0);
        // The list shows eight functions, each with the name the server gives.
        assertEquals(8, count(page, R.id.recycler_build_fragment_gd));
        assertEquals("村务公开", text(item(page, R.id.recycler_build_fragment_gd, 1), R.id.icon_name));
        item(page, R.id.recycler_build_fragment_gd, 0).performClick();
        assertStarted(slsdActivity.class);
        item(page, R.id.recycler_build_fragment_gd, 1).performClick();
        // The second entry is a web link, so it opens WebViewPage with its name as the title.
        assertWebPage("村务公开", "https://www.qingshan.example/affairs");
        item(page, R.id.recycler_build_fragment_gd, 2).performClick();
        // The third entry shows a notice. It is dismissed so it does not affect the later dialog
        // checks.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        SwipeRefreshLayout refresh = page.findViewById(R.id.mSrlRefresh_gd);
        // Pull-to-refresh reloads the list, and the count stays at eight once the reload ends.
        pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(8, count(page, R.id.recycler_build_fragment_gd));
        page.findViewById(R.id.title_bar_left).performClick();
        // The left title-bar button closes the activity.
        assertTrue(functions.isFinishing());
    }

    @Test
    public void servicePageShowsAboutEntries() {
        // a tap before the about entries have arrived does nothing
        Robolectric.buildActivity(slsdActivity.class).create().get().findViewById(R.id.pzzc).performClick();
        // create() alone does not start or resume the activity, so no about entries load and the
        // tap on pzzc has no link to open.
        assertNull(nextStarted());

        slsdActivity slsd = Robolectric.buildActivity(slsdActivity.class).setup().get();
        View page = slsd.getWindow().getDecorView();
        // The top title changes once the about entries have arrived, which marks the page as
        // loaded.
        waitFor(() -> text(page, R.id.top_title).equals("便民服务"));
        assertEquals("政策咨询", text(page, R.id.botton_title));
        assertEquals("办事指南", text(page, R.id.let_title));
        assertEquals("客服中心", text(page, R.id.right_title));
        layout(page);
        // The layout pass and pre-draw dispatch give the image views a size, so image loads that
        // wait for one can begin.
        page.getViewTreeObserver().dispatchOnPreDraw();
        int[] images = {R.id.bq_img, R.id.top_img, R.id.botton_img, R.id.center_img, R.id.let_img, R.id.right_img};
        waitFor(() -> Arrays.stream(images).allMatch(id -> ((ImageView) page.findViewById(id)).getDrawable() != null));

        page.findViewById(R.id.pzzc).performClick();
        // Each entry opens WebViewPage with its own title and url.
        assertWebPage("便民服务", "https://www.qingshan.example/service");
        page.findViewById(R.id.czzc).performClick();
        assertWebPage("政策咨询", "https://www.qingshan.example/consult");
        page.findViewById(R.id.yjzc).performClick();
        assertWebPage("办事指南", "https://www.qingshan.example/guide");
        page.findViewById(R.id.kfzc).performClick();
        assertWebPage("客服中心", "https://www.qingshan.example/help");

        // the centre entry is a mini program: 取消 on the notice sends nothing, and the notice comes again
        page.findViewById(R.id.center_img).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // Cancel closes the notice without sending anything to WeChat.
        notice.findViewById(R.id.btn_dialog_update_cancel).performClick();
        assertFalse(notice.isShowing());
        assertNull(nextStarted());
        page.findViewById(R.id.center_img).performClick();
        // After a cancel, the next tap builds a new notice instead of reusing the old one.
        assertNotSame(notice, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndCloses() {
        // The title and url extras are all that WebViewPage is given.
        WebViewPage web = Robolectric.buildActivity(WebViewPage.class, new Intent(app(), WebViewPage.class)
                .putExtra("title", "惠农政策").putExtra("url", "https://www.qingshan.example/policy/farm")).setup().get();
        assertEquals("惠农政策", text(web.getWindow().getDecorView(), R.id.title_bar_title));
        // getLastLoadedUrl shows that the url extra reached loadUrl unchanged.
        assertEquals("https://www.qingshan.example/policy/farm", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.title_bar_left).performClick();
        // The left title-bar button finishes the page.
        assertTrue(web.isFinishing());
    }
}
