/*
 * Checks HomeActivity's tab bar and its back handling under Robolectric. The first test taps each
 * of the three tabs and checks the pager page and that the matching fragment is attached. It then
 * stores hsy and pauses and resumes the activity, showing that a resume jumps to that tab and
 * clears the value. The second test checks that one back press only shows a toast and a second
 * press finishes the activity.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.fragment.HomeFragment;
import com.dorvelio.countryside.ui.fragment.MyFragment;
import com.dorvelio.countryside.ui.fragment.TaskFragment;
import com.jpeng.jptabbar.JPTabBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the tab bar switches the three pages; wdActivity's "my" button lands on tab 2; back twice exits. */
public class HomeTabsTest extends AppTest {

    @Test
    public void tabsSwitchPages() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        ViewPager pager = home.findViewById(R.id.view_pager_home);
        JPTabBar bar = home.findViewById(R.id.tabbar);
        // HomeActivity opens on the middle tab, page 1, not on the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, bar.getChildCount());
        bar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        // anyMatch is used because the fragment manager can hold neighbouring pages as well as the
        // current one.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyFragment));
        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TaskFragment));

        // wdActivity's 我的 stores hsy = "2" and reopens HomeActivity
        app().getSharedPreferences("countryside", Context.MODE_PRIVATE).edit().putString("hsy", "2").commit();
        // Pausing and then resuming runs the resume path again, which reads the stored hsy.
        c.pause().resume();
        assertEquals(2, pager.getCurrentItem());
        // After the switch the value is an empty string, not a missing key.
        assertEquals("", app().getSharedPreferences("countryside", Context.MODE_PRIVATE).getString("hsy", null));
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first press only shows the exit_app text as a toast and leaves the activity running.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // A second press straight after the first finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
