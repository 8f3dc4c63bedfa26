/*
 * Checks the building-profile tab and the house-type tab of MainActivity against the stub server.
 * It covers profile texts, the map marker, dial, VR and video intents, following a house type,
 * opening design schemes, a scheme's detail pages and photo album, calling a consultant, and
 * buying a scheme for a house. Tests reach each screen through helpers that tap as a user would
 * (profile, houseTypes, scheme, houseNumbers, choose). They read or change server state directly
 * through Stub.api (newHouse, myHouses, followState). app and uid are inherited from OwnerCase;
 * buyingChecksAndRefusals reassigns uid to a fresh user. Several tests wrap one step in
 * Stub.block("http") and clear it with Stub.block(null).
 */
package com.zennerel.sy.yj;

import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.layout;
import static com.zennerel.sy.yj.Screens.next;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.youth.banner.Banner;
import com.zennerel.sy.yj.activity.HardcoverActivity;
import com.zennerel.sy.yj.activity.ImageListActivity;
import com.zennerel.sy.yj.activity.MainActivity;
import com.zennerel.sy.yj.activity.OneWebActivity;
import com.zennerel.sy.yj.activity.PhotoAlbumActivity;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;
import com.zennerel.sy.yj.activity.ShowMapActivity;
import com.zennerel.sy.yj.activity.VideoActivity;
import com.zennerel.sy.yj.utils.PreferenceUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-20: the building profile (first tab) and the house types, their schemes and buying one (second tab). */
public class BuildingSchemeTest extends OwnerCase {

    // 10
    @Test
    public void buildingProfile() throws Exception {
        // Each expected value only has to appear somewhere in the profile's joined texts; their
        // order is not checked.
        View one = profile();
        String texts = Stub.texts(one);
        for (String s : new String[]{"翡翠花园", "宜居置业有限公司", "12800元/㎡", "预售证2018第0012号", "宜居物业服务有限公司",
                "新区翡翠路88号", "4008001234"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // The Banner's first child is its ViewPager. That pager's adapter count is the number of
        // banner pages, three for this building.
        assertEquals(3, ((ViewPager) ((Banner) one.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
    }

    // 11
    @Test
    public void buildingOnTheMap() throws Exception {
        // Tapping the address opens the map screen. It must show exactly one marker at the
        // building's coordinates, compared within 1e-6 degrees.
        ShowMapActivity map = open(profile().findViewById(R.id.tv_res_add_content), ShowMapActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        assertEquals(1, aMap.getMapScreenMarkers().size());
        assertEquals(39.90923, aMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(116.397428, aMap.getMapScreenMarkers().get(0).getPosition().longitude, 1e-6);
    }

    // 12
    @Test
    public void callSalesHotline() throws Exception {
        click(profile().findViewById(R.id.tv_hotline_content));
        // The hotline tap must start a dial intent, not a call, and its data must be the hotline
        // number shown in the profile.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    // 13
    @Test
    public void buildingVrAndVideo() throws Exception {
        View one = profile();
        // Both tiles come from the same loaded profile view. The checks read the last loaded URL
        // and the video URI from the views' shadows, not from the screens' own fields.
        OneWebActivity vr = open(one.findViewById(R.id.fl_vr), OneWebActivity.class);
        assertEquals("http://staff.estate-service.example/vr/building/1/index.html",
                shadowOf((WebView) vr.findViewById(R.id.web_view)).getLastLoadedUrl());
        VideoActivity video = open(one.findViewById(R.id.fl_video), VideoActivity.class);
        assertEquals("http://cdn.estate-media.example/video/building1.mp4",
                shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
    }

    // 14
    @Test
    public void houseTypesOfTheBuilding() throws Exception {
        String texts = Stub.texts(houseTypes());
        // Joined texts begin with the first group header and then its first type, so both group
        // order and child order are checked.
        assertTrue(texts, texts.startsWith("1号楼 | A户型"));
        for (String s : new String[]{"B户型", "2号楼", "C户型", "D户型", "面积: 128㎡", "户型: 三室两厅两卫"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
    }

    // 15
    @Test
    public void followAndUnfollowHouseType() throws Exception {
        ExpandableListView list = houseTypes();
        // The row is looked up again after each toggle instead of reusing the first TextView, so
        // the check reads the row view the list shows now.
        TextView follow = row(list, "B户型").findViewById(R.id.rb_attention);
        assertEquals("关注", follow.getText().toString());
        click(follow);
        // The toast shows that the app handled the reply; only after it is the server's state for
        // type 102 read. The asserts pair 1 with the success toast and 0 with the cancel toast.
        Stub.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, followState("102"));
        follow = row(list, "B户型").findViewById(R.id.rb_attention);
        assertEquals("已关注", follow.getText().toString());
        click(follow);
        Stub.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, followState("102"));
    }

    // 16: no design does nothing, one opens at once, more go through the picker
    @Test
    public void openDesignScheme() throws Exception {
        ExpandableListView list = houseTypes();
        clickRow(list, "D户型");
        // D户型 has no design, so the tap must neither start an activity nor open a popup.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(popup());
        clickRow(list, "B户型");
        // B户型 has exactly one design, so the tap starts the plan screen directly, with 1003 as its
        // designschemeid extra.
        assertEquals("1003", next().getStringExtra("designschemeid"));
        clickRow(list, "A户型");
        PopupWindow picker = popup();
        assertTrue(picker.isShowing());
        // The popup content is laid out before getChildAt is used on its list, so the rows exist
        // as child views.
        layout(picker.getContentView());
        ListView designs = picker.getContentView().findViewById(R.id.pop_list_view);
        assertEquals("设计方案1 | 设计方案2", Stub.texts(designs));
        // Position 1 chooses the second design. Confirming must close the picker and open that
        // design's plan, whose title the final assert checks.
        designs.performItemClick(designs.getChildAt(1), 1, 1);
        PlanDetailsActivity plan = open(picker.getContentView().findViewById(R.id.pop_sure), PlanDetailsActivity.class);
        assertFalse(picker.isShowing());
        // The price text fills in once the details have arrived, so the title is read only after
        // that.
        Stub.waitFor(() -> ((TextView) plan.findViewById(R.id.tv_pg_price)).length() > 0);
        assertEquals("新中式精装方案", ((TextView) plan.findViewById(R.id.item_title)).getText().toString());
    }

    // 17
    @Test
    public void studyScheme() throws Exception {
        PlanDetailsActivity plan = scheme();
        assertEquals("套餐价: 128000.00", ((TextView) plan.findViewById(R.id.tv_pg_price)).getText().toString());
        View vp = plan.findViewById(R.id.vp);
        assertTrue(Stub.texts(vp), Stub.texts(vp).contains("金属线条与大理石纹理结合"));
        // Each radio button changes what the pager shows. Each wait keys on a text that only the
        // new page contains, and then the assert checks more of its items.
        click(plan.findViewById(R.id.rb_pd_list));
        Stub.waitFor(() -> Stub.texts(vp).contains("橡木实木复合地板"));
        assertTrue(Stub.texts(vp), Stub.texts(vp).contains("地面材料") && Stub.texts(vp).contains("厨卫灯具"));
        click(plan.findViewById(R.id.rb_road_work));
        Stub.waitFor(() -> Stub.texts(vp).contains("泥瓦工程"));
        assertTrue(Stub.texts(vp), Stub.texts(vp).contains("强电布线") && Stub.texts(vp).contains("柔性防水涂料"));

        Banner banner = plan.findViewById(R.id.banner);
        layout(banner);
        // The first banner page opens the image list, whose rows are rooms. Tapping row 1 (主卧)
        // opens the album on the first of that room's three photos, shown as 1/3.
        ImageListActivity images = open(((ViewPager) banner.getChildAt(0)).getChildAt(0), ImageListActivity.class);
        RecyclerView rooms = images.findViewById(R.id.rv);
        layout(rooms);
        assertEquals("客厅 | 主卧 | 厨房", Stub.texts(rooms));
        PhotoAlbumActivity album = open(rooms.getChildAt(1), PhotoAlbumActivity.class);
        assertEquals("主卧", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/3", ((TextView) album.findViewById(R.id.tv_num)).getText().toString());
        ((ViewPager) album.findViewById(R.id.vp)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) album.findViewById(R.id.tv_num)).getText().toString());
        // The decor view is laid out before the image tap. The tap must end with the title bar
        // GONE.
        layout(album.getWindow().getDecorView());
        click(album.findViewById(R.id.iv));
        Stub.waitFor(() -> album.findViewById(R.id.rl_title).getVisibility() == View.GONE);
    }

    // 18
    @Test
    public void callPurchasingConsultant() throws Exception {
        PlanDetailsActivity plan = scheme();
        click(plan.findViewById(R.id.bt_counselor));
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        layout(popup.getContentView());
        ListView counselors = popup.getContentView().findViewById(R.id.pop_list_view);
        // Each consultant shows as a name then a phone. Item 1 is the second consultant, so the
        // dial must carry 13933334444, and choosing must close the popup.
        assertEquals("李顾问 | 13911112222 | 王顾问 | 13933334444", Stub.texts(counselors));
        counselors.performItemClick(counselors.getChildAt(1), 1, 1);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13933334444", dial.getDataString());
        assertFalse(popup.isShowing());
    }

    // 19
    @Test
    public void schemeVrPanorama() throws Exception {
        // The scheme's VR URL carries 1003, the design that scheme() opens.
        OneWebActivity vr = open(scheme().findViewById(R.id.bt_vr), OneWebActivity.class);
        assertEquals("http://staff.estate-service.example/vr/scheme/1003/index.html",
                shadowOf((WebView) vr.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // 20
    @Test
    public void buySchemeForMyHouse() throws Exception {
        // A new house of type 102 is registered first, so the purchase has a free house with a
        // known card number.
        String[] house = newHouse();
        PlanDetailsActivity plan = scheme();
        View v = houseNumbers(plan);
        choose(v, house);
        ((TextView) v.findViewById(R.id.et)).setText(house[4]);
        Stub.block("http");
        click(v.findViewById(R.id.pop_sure));
        Intent bought = Screens.next();
        // The block is lifted before the order screen is built, and that screen then waits for its
        // state text to load.
        Stub.block(null);
        HardcoverActivity order = open(bought, HardcoverActivity.class);
        // A successful purchase finishes the plan screen.
        assertTrue(plan.isFinishing());
        TextView state = order.findViewById(R.id.tv_state);
        Stub.waitFor(() -> state.length() > 0);
        assertEquals("待付款 | ¥128000.00 | 现代轻奢精装方案", state.getText() + " | "
                + ((TextView) order.findViewById(R.id.tv_price)).getText() + " | "
                + ((TextView) order.findViewById(R.id.tv_name)).getText());
        // The server must then list exactly one house for this user in building 1. Its addressID
        // matches the one the order screen received, and its address is built from building, unit,
        // floor and house number.
        JSONArray mine = myHouses();
        assertEquals(1, mine.length());
        assertEquals(order.getIntent().getStringExtra("addressID"), mine.getJSONObject(0).getString("addressID"));
        assertEquals("翡翠花园1号楼1单元4层" + house[3] + "室", mine.getJSONObject(0).getString("address"));
    }

    // 20: first values preselected; an empty card number, a wrong one and a house bound meanwhile are refused
    @Test
    public void buyingChecksAndRefusals() throws Exception {
        // The current owner's id is kept as other, and a fresh user takes over uid. Later the
        // house is bound to that first owner directly on the server.
        String other = uid;
        Stub.newUser(app);
        uid = PreferenceUtil.getPrefString(app, "UserID", "");
        String[] house = newHouse();
        PlanDetailsActivity plan = scheme();
        View v = houseNumbers(plan);
        // 0xFFFFFFFF is opaque white. The first cell of each of the four grids must show it before
        // anything is tapped.
        for (int id : new int[]{R.id.build_gv, R.id.unit_gv, R.id.floor_gv, R.id.num_gv}) {
            TextView first = ((RecyclerView) v.findViewById(id)).getChildAt(0).findViewById(R.id.tv);
            assertEquals(0xFFFFFFFF, first.getCurrentTextColor());
        }
        choose(v, house);
        // With no card number typed, the toast is checked at once without waiting.
        click(v.findViewById(R.id.pop_sure));
        assertEquals("请输入业主专属卡号!", ShadowToast.getTextOfLatestToast());
        ((TextView) v.findViewById(R.id.et)).setText(house[4] + "0");
        click(v.findViewById(R.id.pop_sure));
        Stub.waitFor(() -> "业主专属卡号错误".equals(ShadowToast.getTextOfLatestToast()));
        // Binds this same house, with its correct card number, to the other user directly on the
        // server. The correct number typed next then meets a house that is already bound.
        Stub.api("Buyhome", "subOrderZhucai", "userid", other, "contrivanceid", "1003", "build", house[0],
                "unit", house[1], "floor", house[2], "num", house[3], "htnum", house[4]);
        ((TextView) v.findViewById(R.id.et)).setText(house[4]);
        click(v.findViewById(R.id.pop_sure));
        Stub.waitFor(() -> "该门牌号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // After all three refusals, the plan screen stays, no screen is started, and this user
        // owns no house.
        assertFalse(plan.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, myHouses().length());
    }

    // 18-20: a scheme whose details did not load (the network was down) ignores buy and VR
    @Test
    public void unloadedSchemeIgnoresBuyAndVr() throws Exception {
        Stub.block("http");
        // Built directly with design 1001 while http is blocked. The test waits for exactly one
        // toast before unblocking.
        PlanDetailsActivity plan = Screens.build(PlanDetailsActivity.class, new Intent().putExtra("designschemeid", "1001"));
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 1);
        Stub.block(null);
        click(plan.findViewById(R.id.bt_buy));
        click(plan.findViewById(R.id.bt_vr));
        // Neither buy nor VR may open a popup or start a screen once the details have failed to
        // load.
        assertNull(popup());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // 10, 14: a MainActivity recreated by a rotation holds each opened tab once and shows the first, as its bar does
    @Test
    public void recreatedMainShowsTheFirstTab() throws Exception {
        // tab(1) opens the second tab before the recreation. tabs() then reports each held tab
        // with its visibility, which must be tab 0 shown and tab 1 hidden.
        MainActivity main = Screens.recreate((MainActivity) Screens.tab(1).getActivity());
        assertEquals("[0 shown, 1 hidden]", Screens.tabs(main));
    }

    // 13, 11: the VR or the address tapped before the building's data has arrived does nothing; 10, 14: leaving the app
    // while the first or second tab loads
    @Test
    public void tabsBeforeTheirDataArrived() throws Exception {
        for (int id : new int[] {R.id.fl_vr, R.id.tv_res_add_content}) {
            // Each tap gets a fresh main screen whose first tab is still loading. Making the
            // screen visible afterwards must not start anything either.
            ActivityController<MainActivity> main = Screens.loadingTab(0);
            Screens.fragment(main.get(), 0).getView().findViewById(id).performClick();
            main.visible();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // For each of the first two tabs, all screens are closed while the tab loads, then
        // Stub.replies() runs. This part passes as long as nothing throws.
        for (int tab : new int[] {0, 1}) {
            Screens.loadingTab(tab);
            Screens.closeAll();
            Stub.replies();
        }
    }

    // ---- the screens as the user reaches them

    /** The first tab of MainActivity once the building profile has arrived. */
    private View profile() throws Exception {
        View one = Screens.tab(0).getView();
        // Tab 0 counts as loaded once its title text is not empty.
        Stub.waitFor(() -> ((TextView) one.findViewById(R.id.title)).length() > 0);
        return one;
    }

    /** The second tab's house types, laid out. */
    private ExpandableListView houseTypes() throws Exception {
        ExpandableListView list = Screens.tab(1).getView().findViewById(R.id.list);
        // Six entries are the two building headers plus their four house types, e.g. 1号楼, A户型,
        // B户型, 2号楼, C户型 and D户型.
        Stub.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        layout(list);
        return list;
    }

    /** B户型 has one design (1003), which a tap opens at once; waits until it has arrived. */
    private PlanDetailsActivity scheme() throws Exception {
        clickRow(houseTypes(), "B户型");
        PlanDetailsActivity plan = open(next(), PlanDetailsActivity.class);
        Stub.waitFor(() -> ((TextView) plan.findViewById(R.id.tv_pg_price)).length() > 0);
        return plan;
    }

    private static View row(ExpandableListView list, String name) {
        // Lays the list out first, then matches only the rows currently present as children, by
        // their child title. Rows without that title view are skipped. If no row matches, an
        // AssertionError is thrown.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_child_tv_title);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void clickRow(ExpandableListView list, String name) {
        View row = row(list, name);
        // performItemClick needs the flat position and its id, and both are derived here from the
        // row view.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** 立即购买, then the house-number popup, laid out. */
    private static View houseNumbers(PlanDetailsActivity plan) throws Exception {
        click(plan.findViewById(R.id.bt_buy));
        // Waits until the showing popup holds the number grid, so it is the house-number popup and
        // not some other popup.
        Stub.waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.num_gv) != null);
        layout(popup().getContentView());
        return popup().getContentView();
    }

    /** Taps the house's building, unit, floor and number in the popup's grids. */
    private static void choose(View popup, String[] house) {
        // Grids are tapped in the order building, unit, floor, number, matching house[0] to
        // house[3]. The popup is laid out again after each tap before the next grid's children are
        // read. A value missing from a grid ends in an exception once i runs past its children.
        int[] grids = {R.id.build_gv, R.id.unit_gv, R.id.floor_gv, R.id.num_gv};
        for (int g = 0; g < grids.length; g++) {
            RecyclerView rv = popup.findViewById(grids[g]);
            int i = 0;
            while (!((TextView) rv.getChildAt(i).findViewById(R.id.tv)).getText().toString().equals(house[g])) {
                i++;
            }
            click(rv.getChildAt(i));
            layout(popup);
        }
    }

    // ---- the server's side

    /** A new free house of B户型 (102) released by the back office: build, unit, floor, num, owner card number. */
    private String[] newHouse() throws Exception {
        // The last six characters of uid give a per-user house number. For example, a uid ending
        // in 004213 gives house 004213 and card YJ004213, so uid must have at least six
        // characters.
        String num = uid.substring(uid.length() - 6);
        String[] h = {"1号楼", "1单元", "4层", num, "YJ" + num};
        Stub.api("admin", "addhouse", "housetypeid", "102", "build", h[0], "unit", h[1], "floor", h[2], "num", h[3],
                "htnum", h[4]);
        return h;
    }

    private JSONArray myHouses() throws Exception {
        // The houses the server lists for uid in building 1, taken from its Response array.
        return Stub.api("server", "getusernum", "UserID", uid, "BuildingID", "1").getJSONArray("Response");
    }

    private int followState(String houseTypeId) throws Exception {
        // Walks each group's list for the type id and returns that type's state. An id found in no
        // group throws an AssertionError.
        JSONArray groups = Stub.api("index", "gethousetypelist", "buildingid", "1", "userid", uid).getJSONArray("Response");
        for (int g = 0; g < groups.length(); g++) {
            JSONArray types = groups.getJSONObject(g).getJSONArray("list");
            for (int i = 0; i < types.length(); i++) {
                if (types.getJSONObject(i).getString("id").equals(houseTypeId)) {
                    return types.getJSONObject(i).getInt("state");
                }
            }
        }
        throw new AssertionError("no house type " + houseTypeId);
    }
}
