/*
 * Exercises the village map inside HomeActivity's TaskFragment and the village search screen by
 * reading the map's polylines, markers and child views. Each map test must call openMap first. It
 * sets the home, map and aMap fields that text, tags, click and waitForMarkers read, then waits
 * for the district outline and the full area total so that every check starts from a loaded map.
 * Tag clicks, the town picker and search results each change what the map queries, and the tests
 * check the markers, the area total and tag selection that follow. The search test hands
 * MapserchActivity's result back to HomeActivity to close the loop.
 */
package com.dorvelio.countryside;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dorvelio.countryside.ui.activity.HomeActivity;
import com.dorvelio.countryside.ui.activity.MapserchActivity;
import com.dorvelio.countryside.ui.activity.wdActivity;
import com.dorvelio.countryside.ui.fragment.TaskFragment;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 10 and 11: the village map (TaskFragment in HomeActivity) and the village search. */
public class MapTest extends AppTest {
    /**
     * Set by openMap; the helpers below read these fields, so they stay null until it runs.
     */
    private HomeActivity home;
    private View map;
    private AMap aMap;

    private void openMap() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Takes the first TaskFragment among the attached fragments; get() throws if none is
        // attached, which fails the test at once.
        map = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskFragment).findFirst().get().requireView();
        aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Loading counts as done when both polylines are drawn and the total reads 6381.5 mu, the
        // unfiltered sum that the later filters are compared against.
        waitFor(() -> aMap.getPolylines().size() == 2 && text(R.id.area_sum).equals("6381.5亩"));
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private ViewGroup tags(int id) {
        return map.findViewById(id);
    }

    private void click(int id) {
        map.findViewById(id).performClick();
    }

    private void waitForMarkers(int n) {
        // The MapView's own child count must also equal n, because the tests below read
        // info-window views from those children.
        waitFor(() -> aMap.getMarkers().size() == n && ((ViewGroup) map.findViewById(R.id.map)).getChildCount() == n);
    }

    @Test
    public void labelShowsVillagesAndInfoWindowOpensVillage() {
        openMap();
        assertEquals("173.8万平方米", text(R.id.yqnum));
        // Before any tag is chosen there are no markers and only the outline is drawn.
        assertEquals(0, aMap.getMarkers().size());
        // the district outline: each "lng,lat" ring becomes a closed polyline of LatLng(lat, lng)
        List<LatLng> ring = aMap.getPolylines().get(0).getPoints();
        // The seventh point must repeat the first exactly (zero tolerance), with latitude 22.70
        // and longitude 113.05 at both ends.
        assertEquals(7, ring.size());
        assertEquals(22.70, ring.get(0).latitude, 1e-9);
        assertEquals(113.05, ring.get(0).longitude, 1e-9);
        assertEquals(ring.get(0).latitude, ring.get(6).latitude, 0);
        assertEquals(ring.get(0).longitude, ring.get(6).longitude, 0);

        tags(R.id.flowlayout_add_rend_select).getChildAt(0).performClick(); // 民宿
        // The first tag gives three villages, drops the total from 6381.5 to 4881.5 mu and marks
        // the tag selected.
        waitForMarkers(3);
        assertEquals("4881.5亩", text(R.id.area_sum));
        assertTrue(tags(R.id.flowlayout_add_rend_select).getChildAt(0).isSelected());
        // Child 1 of the MapView is taken as the info window for 西河村; clicking it must open
        // wdActivity with vid v003.
        TextView window = (TextView) ((ViewGroup) map.findViewById(R.id.map)).getChildAt(1);
        assertEquals("西河村", window.getText().toString());
        window.performClick();
        // A one-element array, because the lambda can capture only effectively final locals; it
        // keeps the intent that satisfied the wait.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(wdActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("v003", started[0].getStringExtra("vid"));

        // the town picker lists the config's towns_icon; a pick filters by town and clears the labels
        click(R.id.xhzq);
        // The picker lists three towns with 西河镇 at position 1. Picking it closes the popup,
        // renames the header, narrows the total to 2170.25 mu, removes the markers and clears the
        // tag selection.
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_ranking);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("西河镇", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("西河镇", text(R.id.tv_home_village_name));
        waitFor(() -> text(R.id.area_sum).equals("2170.25亩") && aMap.getMarkers().isEmpty());
        assertFalse(tags(R.id.flowlayout_add_rend_select).getChildAt(0).isSelected());
    }

    @Test
    public void tagsExpandCollapseAndSelectAll() {
        openMap();
        ViewGroup tags = tags(R.id.flowlayout_add_rend_select);
        // Six tags show while collapsed and ten once gd expands the row; sq collapses it again.
        assertEquals(6, tags.getChildCount());
        assertEquals(View.VISIBLE, map.findViewById(R.id.gd).getVisibility());
        click(R.id.gd);
        assertEquals(10, tags.getChildCount());
        assertEquals(View.VISIBLE, map.findViewById(R.id.sq).getVisibility());
        click(R.id.sq); // nothing selected: back to six
        assertEquals(6, tags.getChildCount());
        assertEquals(View.VISIBLE, map.findViewById(R.id.gd).getVisibility());

        // two tags: the query carries both names, and only a village with both shows
        tags.getChildAt(0).performClick();
        // Each added tag narrows the result: one tag gives three villages, two tags give one.
        waitForMarkers(3);
        tags.getChildAt(1).performClick(); // 民宿 and 农家乐: 东山村 alone
        waitForMarkers(1);
        assertTrue(tags.getChildAt(0).isSelected() && tags.getChildAt(1).isSelected());
        // Expanding then collapsing with a selection shows only the two selected tags in the
        // second row and hides cshtype; gd2 brings the full row back.
        click(R.id.gd);
        click(R.id.sq); // with a selection, only the selected tags show, in the second row
        assertEquals(View.VISIBLE, map.findViewById(R.id.xztype).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.cshtype).getVisibility());
        assertEquals(2, tags(R.id.flowlayout_add_rend_select2).getChildCount());
        click(R.id.gd2);
        assertEquals(View.VISIBLE, map.findViewById(R.id.cshtype).getVisibility());
        assertEquals(View.VISIBLE, tags.getVisibility());

        // qh toggles select-all. With every tag selected the total is 0 mu with no markers; a
        // second press clears all tags, back to 6381.5 with no markers.
        click(R.id.qh); // 全选: every tag, and no village has them all
        waitFor(() -> text(R.id.area_sum).equals("0亩") && aMap.getMarkers().isEmpty());
        for (int i = 0; i < tags.getChildCount(); i++) assertTrue(tags.getChildAt(i).isSelected());
        click(R.id.qh); // and again: none
        waitFor(() -> text(R.id.area_sum).equals("6381.5亩"));
        assertTrue(aMap.getMarkers().isEmpty() && !tags.getChildAt(0).isSelected());
    }

    @Test
    public void searchPicksVillageForMap() {
        openMap();
        // The search screen is started from the map, then built from that same intent so its
        // result can be returned against the matching request.
        click(R.id.serch);
        Intent request = nextStarted();
        assertEquals(MapserchActivity.class.getName(), request.getComponent().getClassName());
        MapserchActivity search = Robolectric.buildActivity(MapserchActivity.class, request).setup().get();
        RecyclerView rows = search.findViewById(R.id.recycler_serch);
        ((EditText) search.findViewById(R.id.et_serch)).setText("桃");
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("桃源村", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_community)).getText().toString());
        // Tapping the row must finish with RESULT_OK and return village id v002 under CommunityID.
        rows.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("v002", result.getStringExtra("CommunityID"));

        // The result is delivered to HomeActivity as the answer to the original request. The map
        // then shows one marker for 桃源村 at latitude 22.912 and switches the header to its town.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        waitForMarkers(1);
        Marker marker = aMap.getMarkers().get(0);
        assertEquals("桃源村", marker.getSnippet());
        assertEquals(22.912, marker.getPosition().latitude, 1e-9);
        assertEquals("桃源村", text(R.id.yqname));
        assertEquals("东山镇", text(R.id.tv_home_village_name));
    }

    @Test
    public void searchListsMatchingNames() {
        MapserchActivity search = Robolectric.buildActivity(MapserchActivity.class).setup().get();
        RecyclerView rows = search.findViewById(R.id.recycler_serch);
        EditText name = search.findViewById(R.id.et_serch);
        name.setText("村");
        // The counts trace the filter: 村 gives five villages, 河 one, an unmatched name none, and 村
        // again five, so an earlier empty result must not stick.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        name.setText("河");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        name.setText("无此村");
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        name.setText("村");
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        name.setText(" ");
        // A lone space is checked without waiting, so the list must be empty at once.
        assertEquals(0, rows.getAdapter().getItemCount());
        // Back finishes with RESULT_CANCELED, so no village goes to the map.
        search.findViewById(R.id.img_brack_serch).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
