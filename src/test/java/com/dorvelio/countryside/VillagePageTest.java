/*
 * Tests wdActivity, the page for one village given by its vid extra. open() builds the page and
 * waits until both the village name and the banner caption have loaded. tap() clicks a view and
 * returns the next started intent, or null when the click started nothing. The tests cover the
 * filled-in text, links into WebViewPage, dialing, map routing, the tab shortcuts back to
 * HomeActivity, the behaviour when the load fails, and the result returned by the search screen.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;
import com.dorvelio.countryside.base.view.WebViewPage;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.activity.MapserchActivity;
import com.dorvelio.countryside.ui.activity.wdActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the village page (wdActivity), opened with a vid as the map's info window opens it. */
public class VillagePageTest extends AppTest {
    /**
     * Set by open() or directly by a test; text() and tap() act on it.
     */
    private wdActivity page;

    private void open(String vid) {
        page = Robolectric.buildActivity(wdActivity.class, new Intent(app(), wdActivity.class).putExtra("vid", vid)).setup().get();
        // The village data and the banner load separately, so the wait needs both; "v001" expects
        // 东山村 and any other vid expects 南岭村.
        waitFor(() -> text(R.id.yq_name).equals(vid.equals("v001") ? "东山村" : "南岭村") && !text(R.id.banner_text2).isEmpty());
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        page.findViewById(id).performClick();
        return nextStarted();
    }

    private String hsy() {
        // HomeActivity shortcuts store a value under "hsy" in the "countryside" preferences; null
        // if nothing was stored.
        return app().getSharedPreferences("countryside", Context.MODE_PRIVATE).getString("hsy", null);
    }

    @Test
    public void villagePageShowsVillageDialsAndNavigates() {
        open("v001");
        assertEquals("青山县东山镇东山路8号", text(R.id.xqwz));
        assertEquals("1250.5亩", text(R.id.wd_sum));
        assertEquals("36.2万平方米", text(R.id.jz_sum));
        assertEquals("美丽乡村建设", text(R.id.banner_text2));
        // Four tags and no more button: the collapse only applies past four tags, as the v005 case
        // below shows.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.flowlayout_add_rend_select_wd)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.gd_yq).getVisibility());

        Intent web = tap(R.id.ksmj);
        assertEquals(WebViewPage.class.getName(), web.getComponent().getClassName());
        assertEquals("可售面积", web.getStringExtra("title"));
        assertEquals("https://www.qingshan.example/village/v001/sale", web.getStringExtra("url"));

        // The dial buttons check CALL_PHONE first; linksBannerAndPermission covers the case
        // without it.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = tap(R.id.lxdh);
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0570-6000101", dial.getDataString());
        assertEquals("tel:0570-6000000", tap(R.id.lxxh).getDataString());

        // neither map app is installed here
        assertNull(tap(R.id.dh));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt);
        assertEquals("请安装第三方地图！", toast.getText().toString());
        // with AMap installed the route goes to it, to the village's address
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once the AMap package is installed, the route intent targets it and passes the address
        // from xqwz as dname.
        shadowOf(app().getPackageManager()).installPackage(amap);
        Intent route = tap(R.id.dh);
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("青山县东山镇东山路8号", route.getData().getQueryParameter("dname"));

        assertEquals(HomeActivity.class.getName(), tap(R.id.wd).getComponent().getClassName());
        // The wd shortcut leaves "2" under hsy and the cyfw shortcut leaves "0".
        assertEquals("2", hsy());
        assertEquals(HomeActivity.class.getName(), tap(R.id.cyfw).getComponent().getClassName());
        assertEquals("0", hsy());
    }

    @Test
    public void linksBannerAndPermission() {
        open("v001");
        assertEquals("园区配套", tap(R.id.yqkt).getStringExtra("title"));
        assertEquals("创新服务", tap(R.id.cxfw).getStringExtra("title"));
        Intent tour = tap(R.id.wd_sp);
        assertEquals("园区", tour.getStringExtra("title"));
        assertEquals("https://www.qingshan.example/village/v001/tour", tour.getStringExtra("url"));
        Intent banner = tap(R.id.banner);
        assertEquals("美丽乡村建设", banner.getStringExtra("title"));
        assertEquals("https://www.qingshan.example/beautiful", banner.getStringExtra("url"));

        // type 2 goes to WeChat: its confirmation comes first, nothing is started
        assertNull(tap(R.id.rzqy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btn_dialog_update_yes));

        // without CALL_PHONE the page asks for it and dials nothing
        assertNotEquals(Intent.ACTION_DIAL, tap(R.id.lxdh).getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void iconsDoNothingWhenTheVillageFailsToLoad() {
        page = Robolectric.buildActivity(wdActivity.class, new Intent(app(), wdActivity.class).putExtra("vid", "v999")).setup().get();
        // The name never loads for "v999", so only the banner is awaited.
        waitFor(() -> !text(R.id.banner_text2).isEmpty());
        for (int id : new int[] {R.id.ksmj, R.id.yqkt, R.id.cxfw, R.id.rzqy, R.id.wd_sp}) assertNull(tap(id));
    }

    @Test
    public void searchReloadsPageAndTagsExpandCollapse() {
        open("v001");
        Intent request = tap(R.id.yq_serch);
        assertEquals(MapserchActivity.class.getName(), request.getComponent().getClassName());
        // The search screen returns the chosen village's name and ID, and the page reloads for
        // v005.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("CommunityName", "南岭村").putExtra("CommunityID", "v005"));
        waitFor(() -> text(R.id.yq_name).equals("南岭村"));
        assertEquals("青山县南岭镇岭南大道20号", text(R.id.xqwz));

        // five tags: four show, 更多 shows all, 收起 goes back to four
        ViewGroup tags = page.findViewById(R.id.flowlayout_add_rend_select_wd);
        assertEquals(4, tags.getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.gd_yq).getVisibility());
        page.findViewById(R.id.gd_yq).performClick();
        assertEquals(5, tags.getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.gd_yq).getVisibility());
        page.findViewById(R.id.sq_yq).performClick();
        assertEquals(4, tags.getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.gd_yq).getVisibility());
        // The sale link now uses the new vid, so links follow the reloaded village.
        assertEquals("https://www.qingshan.example/village/v005/sale", tap(R.id.ksmj).getStringExtra("url"));
    }
}
