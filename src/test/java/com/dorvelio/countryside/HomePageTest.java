/*
 * Robolectric tests of HomeActivity's home fragment, run against the API server that AppTest
 * starts. homePage builds the activity and waits for the first news. count, item, text and banners
 * read list sizes and row views. pullToRefresh fires the refresh listener directly, and
 * assertWebPage checks the next started activity. The tests check the figures in the server's
 * data, a read count that rises after a tap, and a village switch that reloads every list.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvelio.countryside.base.view.WebViewPage;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.fragment.HomeFragment;
import com.stx.xhb.xbanner.XBanner;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 5 and 6: the home page fills from the stand-in, pull to refresh reloads it, 切换 switches village. */
public class HomePageTest extends AppTest {

    /** HomeActivity's home page, once its news have arrived. */
    static View homePage() {
        // setup runs create, start and resume, so the fragment already has its view when it is
        // looked up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // get() throws if no HomeFragment is attached, which fails the test at this point.
        View page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().requireView();
        // Only the news list is waited for. Functions, banners and titles can arrive later, so
        // callers wait for those themselves.
        waitFor(() -> count(page, R.id.recycler_build_fragment) > 0);
        return page;
    }

    static int count(View page, int list) {
        // This counts adapter items, not rows on screen.
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    /** Row i of a list (or page i of a banner), after laying out the window as a frame would. */
    static View item(View page, int list, int i) {
        // Until a measure and layout pass has run, the RecyclerView has bound no rows and finds no
        // view holder for a position.
        layout(page.getRootView());
        View v = page.findViewById(list);
        if (v instanceof RecyclerView) return ((RecyclerView) v).findViewHolderForAdapterPosition(i).itemView;
        // The banner's first child is taken as its pager, and that pager's child i as page i.
        return ((ViewGroup) ((XBanner) v).getChildAt(0)).getChildAt(i);
    }

    static void layout(View root) {
        // The window is a fixed 1080 by 1920 pixels, exact in both directions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int banners(View page) {
        // The page count is read from the banner pager's adapter.
        return ((ViewPager) ((XBanner) page.findViewById(R.id.home_banner)).getChildAt(0)).getAdapter().getCount();
    }

    /** What a pull on the list does once the spinner is let go: the layout calls its refresh listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // mListener is private to SwipeRefreshLayout. Reading it by reflection lets the test
            // call the listener without a drag gesture.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here, not silently.
            throw new AssertionError(e);
        }
    }

    static void assertWebPage(String title, String url) {
        // nextStarted removes the intent it returns, so successive checks see activity starts in
        // order.
        Intent web = nextStarted();
        assertEquals(WebViewPage.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        assertEquals(url, web.getStringExtra("url"));
    }

    @Test
    public void homePageShowsServerContentAndRefreshes() {
        View page = homePage();
        // Functions, banners and the middle titles come from separate requests, so they are waited
        // for after the news.
        waitFor(() -> count(page, R.id.recycler_build_fragment_hy) > 0 && banners(page) > 0 && !text(page, R.id.bt_title).isEmpty());
        // These counts and texts are fixed by the server's data for the default village.
        assertEquals(5, count(page, R.id.recycler_build_fragment));
        assertEquals("东山村完成道路硬化工程", text(item(page, R.id.recycler_build_fragment, 0), R.id.zx_title));
        assertEquals(4, count(page, R.id.recycler_build_fragment_hy));
        assertEquals("乡村好物", text(item(page, R.id.recycler_build_fragment_hy, 3), R.id.icon_name));
        assertEquals(5, banners(page));
        assertEquals("惠农政策", text(page, R.id.bt_title));
        assertEquals("创业扶持", text(page, R.id.bt_title2));
        page.findViewById(R.id.hf_img).performClick();
        // Tapping the middle banner opens its link in WebViewPage.
        assertWebPage("青山县乡村振兴", "https://www.qingshan.example/revitalize");
        SwipeRefreshLayout refresh = page.findViewById(R.id.mSrlRefresh);
        // The first load must have ended the refresh state.
        assertFalse(refresh.isRefreshing());

        // a tap on the third news title opens its link2 and marks that news (only) read; a pull shows the new count
        int first = Integer.parseInt(text(item(page, R.id.recycler_build_fragment, 0), R.id.zx_num));
        // Both read counts are captured before the tap so they can be compared after the reloads.
        int third = Integer.parseInt(text(item(page, R.id.recycler_build_fragment, 2), R.id.zx_num));
        item(page, R.id.recycler_build_fragment, 2).findViewById(R.id.wz_title).performClick();
        assertWebPage("桃源村新茶上市", "https://www.qingshan.example/news/new-tea");
        pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        // the read and the reload race to the server: pull again until the count shows
        waitFor(() -> {
            // A new pull starts only after the last one ends, so reloads never overlap.
            if (!refresh.isRefreshing()) pullToRefresh(refresh);
            return text(item(page, R.id.recycler_build_fragment, 2), R.id.zx_num).equals(String.valueOf(third + 1));
        });
        pullToRefresh(refresh);
        // After one more complete reload the list still has five news items. The first item's
        // count is unchanged, which shows only the tapped item went up.
        waitFor(() -> !refresh.isRefreshing() && count(page, R.id.recycler_build_fragment) == 5);
        assertEquals(String.valueOf(first), text(item(page, R.id.recycler_build_fragment, 0), R.id.zx_num));
    }

    @Test
    public void switchVillageReloadsForItsBindUserid() {
        View page = homePage();
        page.findViewById(R.id.xhyq).performClick();
        // The shadow application returns the popup window shown most recently.
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView villages = popup.getContentView().findViewById(R.id.lv_ranking);
        // The server lists five villages, and 柳湾村 is the fourth.
        assertEquals(5, villages.getAdapter().getCount());
        assertEquals("柳湾村", villages.getAdapter().getItem(3));

        // 柳湾村 has no news, functions nor banners: the empty view and the three bundled images show
        villages.performItemClick(null, 3, 3);
        assertFalse(popup.isShowing());
        assertEquals("柳湾村", text(page, R.id.dw_name));
        BaseQuickAdapter<?, ?> news = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recycler_build_fragment)).getAdapter();
        // With no banners from the server, the banner shows three images, and the news adapter
        // shows its empty view.
        waitFor(() -> news.getEmptyView() != null && count(page, R.id.recycler_build_fragment_hy) == 0 && banners(page) == 3);
        assertEquals("暂无咨询数据", text(item(page, R.id.recycler_build_fragment, 0), R.id.empty_view_tv));
        item(page, R.id.home_banner, 0).performClick();
        // A bundled banner image has no link, so tapping it starts nothing.
        assertNull(nextStarted());

        // 东山村 (b101): its two news, four functions, two banners and its own middle banner
        page.findViewById(R.id.xhyq).performClick();
        ((ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_ranking))
                .performItemClick(null, 0, 0);
        // The village name changes at once; the lists change only after the reload.
        assertEquals("东山村", text(page, R.id.dw_name));
        waitFor(() -> count(page, R.id.recycler_build_fragment) == 2 && count(page, R.id.recycler_build_fragment_hy) == 4 && banners(page) == 2);
        // The middle banner can keep the old village's link until the reload lands, so it is
        // tapped until the new link appears. Each tap consumes the intent it starts.
        waitFor(() -> {
            page.findViewById(R.id.hf_img).performClick();
            return "https://www.qingshan.example/dongshan/festival".equals(nextStarted().getStringExtra("url"));
        });
    }
}
