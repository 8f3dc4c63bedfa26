/*
 * Follows a decoration scheme from the second tab down to one material and its alternatives, then
 * covers the model-room schedule and the third tab's services, house types and furniture packages.
 * Each time it checks the drawn texts against the stub data. The navigation helpers chain
 * together: scheme(), or an order's plan, goes through loaded(), firstMaterial(), alternatives()
 * and alternative(). Each step waits until its screen has drawn its data before the next tap.
 * Whether an alternative can be submitted depends on reaching it from a bound house's fit-out
 * order instead of the public scheme list. The expected strings list a view's texts separated by "
 * | ".
 */
package com.zennerel.sy.yj;

import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.layout;
import static com.zennerel.sy.yj.Screens.next;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.ChooseFamilyActivity;
import com.zennerel.sy.yj.activity.FurnitPagDetActivity;
import com.zennerel.sy.yj.activity.FurniturePackageActivity;
import com.zennerel.sy.yj.activity.HardcoverActivity;
import com.zennerel.sy.yj.activity.ModelConstructActivity;
import com.zennerel.sy.yj.activity.OneWebActivity;
import com.zennerel.sy.yj.activity.PhotoActivity;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;
import com.zennerel.sy.yj.activity.ReplaceableActivity;
import com.zennerel.sy.yj.activity.ZhuCaiActivity;

import org.json.JSONArray;
import org.junit.Test;

/** Jobs 21-27: a scheme's materials and their replacement, the model-room standard, services and furniture packages. */
public class MaterialPackageTest extends OwnerCase {

    // 21
    @Test
    public void materialSpecification() throws Exception {
        ZhuCaiActivity zhuCai = firstMaterial(scheme());
        // The whole decor view is searched, so the specification block matches whichever views
        // hold the separate fields.
        assertTrue(Stub.texts(zhuCai.getWindow().getDecorView()).contains("橡木实木复合地板 | 单位: ㎡ | 品牌: 森林地板"
                + " | 型号: 实木复合 | 尺寸: 1210×165×15mm | 风格: 北欧 | 材质: 橡木 | 备注: E0级环保，耐磨层0.6mm"));
        // Reached from a scheme, the material's button leads on to its alternatives.
        assertEquals("可替换主材", ((TextView) zhuCai.findViewById(R.id.bt_next)).getText().toString());
    }

    // 22, and 23's rule: outside a fit-out order an alternative cannot be submitted
    @Test
    public void replaceableAlternatives() throws Exception {
        ReplaceableActivity replaceable = alternatives(firstMaterial(scheme()));
        // Both alternatives with their notes, in list order.
        assertEquals("胡桃木实木地板 | 备注: 原木直铺，质感温润 | 强化复合地板 | 备注: 防潮耐刮，性价比高",
                Stub.texts(replaceable.findViewById(R.id.rv)));
        // Index 1 is the second alternative, the laminate floor.
        ZhuCaiActivity alt = alternative(replaceable, 1);
        assertEquals("强化复合地板", ((TextView) alt.findViewById(R.id.tv_name)).getText().toString());
        // Reached from the public scheme, the alternative's button is hidden, so there is nothing
        // to submit.
        assertEquals(View.GONE, alt.findViewById(R.id.bt_next).getVisibility());
    }

    // 23
    @Test
    public void submitReplacementForMyOrder() throws Exception {
        // Binding house 102 to design 1003 gives the user a fit-out order on the same scheme that
        // the public list shows as B户型.
        String addressID = ownHouse("102", "1003");
        View me = Screens.tab(4).getView();
        // The tab is tapped only after it shows the bound address, so the order entry has a house
        // to open.
        Stub.waitFor(() -> ((TextView) me.findViewById(R.id.tv_addresses)).length() > 0);
        HardcoverActivity order = open(me.findViewById(R.id.acv_one), HardcoverActivity.class);
        Stub.waitFor(() -> ((TextView) order.findViewById(R.id.tv_state)).length() > 0);
        PlanDetailsActivity plan = open(order.findViewById(R.id.iv), PlanDetailsActivity.class);
        // This is the same path as the public one, but it starts from the order's plan, and that
        // makes the alternative's button submittable.
        ZhuCaiActivity alt = alternative(alternatives(firstMaterial(loaded(plan))), 1);
        assertEquals("提交更改", ((TextView) alt.findViewById(R.id.bt_next)).getText().toString());
        click(alt.findViewById(R.id.bt_next));
        Stub.waitFor(alt::isFinishing);
        // The replacement is read back from the order the server keeps for this address.
        JSONArray replace = Stub.api("Setting", "getZhuDerShow", "addressID", addressID).getJSONArray("Response")
                .getJSONObject(0).getJSONArray("replace");
        assertEquals(1, replace.length());
        // The single record maps the original material's id to the chosen alternative's id.
        assertEquals("301 -> 303", replace.getJSONObject(0).getString("OldID") + " -> "
                + replace.getJSONObject(0).getString("NewID"));
    }

    // 24
    @Test
    public void modelRoomConstructionStandard() throws Exception {
        // Index 1 is the second tab, whose road-work entry opens the model-room schedule.
        ModelConstructActivity model = open(Screens.tab(1).getView().findViewById(R.id.tv_road_work),
                ModelConstructActivity.class);
        TextView title = model.findViewById(R.id.title);
        RecyclerView rv = model.findViewById(R.id.rv);
        // Both the title and the two steps of the first model room must arrive before the checks
        // run.
        Stub.waitFor(() -> title.length() > 0 && rv.getChildCount() == 2);
        assertEquals("样板间施工地址1: 1号楼1单元3层样板间", title.getText().toString());
        // The full text is passed as the failure message, so a failing run shows what was actually
        // drawn.
        assertTrue(Stub.texts(rv), Stub.texts(rv).startsWith("施工时间: 2018-03-01 | 水电改造"));
        click(model.findViewById(R.id.rl));
        PopupWindow rooms = popup();
        ListView lv = rooms.getContentView().findViewById(R.id.lv);
        Stub.waitFor(() -> lv.getChildCount() == 3);
        // Picking the second room reloads the list and closes the popup. The list shrinks to that
        // room's single step.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Stub.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("样板间施工地址2: 2号楼1单元8层样板间", title.getText().toString());
        assertFalse(rooms.isShowing());
        View row = rv.getChildAt(0);
        assertTrue(Stub.texts(row), Stub.texts(row).startsWith("施工时间: 2018-04-02 | 木工吊顶"));
        OneWebActivity vr = open(row.findViewById(R.id.bt_vr), OneWebActivity.class);
        assertEquals("http://staff.estate-service.example/vr/model/1/3.html",
                shadowOf((WebView) vr.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The step's photo grid fills separately from the row, so it is waited for on its own.
        AbsListView photos = row.findViewById(R.id.gv);
        Stub.waitFor(() -> photos.getChildCount() == 2);
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        // The photo screen receives every photo of the step and opens at the tapped index, 1.
        PhotoActivity photo = open(next(), PhotoActivity.class);
        assertEquals("[http://cdn.estate-media.example/img/mr1_4.png, http://cdn.estate-media.example/img/mr1_5.png]",
                photo.getIntent().getStringArrayListExtra("mPics").toString());
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.vp)).getCurrentItem());
        // The popup is opened again for the third room, and its list is waited for anew.
        click(model.findViewById(R.id.rl));
        ListView rooms3 = popup().getContentView().findViewById(R.id.lv);
        Stub.waitFor(() -> rooms3.getChildCount() == 3);
        rooms3.performItemClick(rooms3.getChildAt(2), 2, 2);
        // The third room has no steps, so the list empties, yet the title still switches.
        Stub.waitFor(() -> rv.getChildCount() == 0);
        assertEquals("样板间施工地址3: 5号楼2单元6层样板间", title.getText().toString());
    }

    // 25
    @Test
    public void serviceThenHouseType() throws Exception {
        ExpandableListView list = houseTypesOfService();
        String texts = Stub.texts(list);
        // The service's house types appear under the building group: A户型 and B户型, but not C户型.
        assertTrue(texts, texts.startsWith("1号楼 | A户型") && texts.contains("B户型") && !texts.contains("C户型"));
        // Child 1 is A户型, the first entry under the building group at child 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        FurniturePackageActivity packages = open(next(), FurniturePackageActivity.class);
        // The first service's id and the chosen house type's id travel as extras to the package
        // screen.
        assertEquals("1 101", packages.getIntent().getStringExtra("TypeID") + " "
                + packages.getIntent().getStringExtra("HouseTypeID"));
    }

    // 25: leaving the app while the services tab loads
    @Test
    public void servicesTabLeftWhileLoading() throws Exception {
        // Passes as long as nothing throws when the activities are closed while the tab's request
        // is still pending and Stub.replies() runs afterwards.
        Screens.loadingTab(2);
        Screens.closeAll();
        Stub.replies();
    }

    // 26
    @Test
    public void furniturePackagesOfHouseType() throws Exception {
        FurniturePackageActivity packages = packages();
        ViewPager pager = packages.findViewById(R.id.view_pager);
        TextView count = packages.findViewById(R.id.tv);
        // The counter reads "current/total", starting on the first of two pages.
        assertEquals("1/2", count.getText().toString());
        assertEquals("北欧全屋家具套餐 | ¥29800.00 | 新中式全屋家具套餐 | ¥35800.00", Stub.texts(pager));
        pager.setCurrentItem(1);
        // The counter follows the pager only once the page change has been handled, so it is
        // polled.
        Stub.waitFor(() -> count.getText().toString().equals("2/2"));
        click(pager.getChildAt(1).findViewById(R.id.ll));
        // The second page's package id reaches the detail screen as its extra.
        assertEquals("602", open(next(), FurnitPagDetActivity.class).getIntent().getStringExtra("furnitureid"));
    }

    // 27
    @Test
    public void packageAndItsItems() throws Exception {
        FurniturePackageActivity packages = packages();
        FurnitPagDetActivity detail = open(((ViewPager) packages.findViewById(R.id.view_pager)).getChildAt(0)
                .findViewById(R.id.ll), FurnitPagDetActivity.class);
        ListView list = detail.findViewById(R.id.listview);
        Stub.waitFor(() -> list.getAdapter() != null);
        // Laid out so the list has children that can be read and tapped.
        layout(list);
        assertEquals("北欧全屋家具套餐 | 29800.00 | 布艺三人沙发 | 数量: 1 | 实木双人床 | 数量: 1 | 餐桌椅组合 | 数量: 1",
                Stub.texts(list));
        // Child 2 is the bed, the second item. The list's texts start with the package's title and
        // price, ahead of the three items.
        ZhuCaiActivity item = open(list.getChildAt(2).findViewById(R.id.arl), ZhuCaiActivity.class);
        TextView name = item.findViewById(R.id.tv_name);
        Stub.waitFor(() -> name.length() > 0);
        assertEquals("实木双人床", name.getText().toString());
        // An item opened from a package cannot be swapped, so its button is hidden.
        assertEquals(View.GONE, item.findViewById(R.id.bt_next).getVisibility());
    }

    // ---- the screens as the user reaches them

    /** Second tab, B户型 (one design, 1003), opened at once. */
    private PlanDetailsActivity scheme() throws Exception {
        ExpandableListView list = Screens.tab(1).getView().findViewById(R.id.list);
        // All six adapter entries are needed before the expandable list is laid out and its third
        // child tapped.
        Stub.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        layout(list);
        // Child 2 is B户型, whose scheme opens directly because it has a single design.
        list.performItemClick(list.getChildAt(2), 2, 0);
        return loaded(open(next(), PlanDetailsActivity.class));
    }

    private static PlanDetailsActivity loaded(PlanDetailsActivity plan) throws Exception {
        // A filled price field marks the plan as loaded. The title check then holds for both
        // routes into this scheme.
        Stub.waitFor(() -> ((TextView) plan.findViewById(R.id.tv_pg_price)).length() > 0);
        assertEquals("现代轻奢精装方案", ((TextView) plan.findViewById(R.id.item_title)).getText().toString());
        return plan;
    }

    /** The product-list tab, then the first material of its first group. */
    private static ZhuCaiActivity firstMaterial(PlanDetailsActivity plan) throws Exception {
        // The product-list radio button switches the pager to the material groups.
        click(plan.findViewById(R.id.rb_pd_list));
        RecyclerView groups = plan.findViewById(R.id.vp).findViewById(R.id.rv);
        // The groups and each group's inner material list fill separately, so both the outer list
        // and the first inner one must have children.
        Stub.waitFor(() -> groups.getChildCount() > 0 && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.gv))
                .getChildCount() > 0);
        return material(((RecyclerView) groups.getChildAt(0).findViewById(R.id.gv)).getChildAt(0));
    }

    private static ReplaceableActivity alternatives(ZhuCaiActivity zhuCai) throws Exception {
        ReplaceableActivity replaceable = open(zhuCai.findViewById(R.id.bt_next), ReplaceableActivity.class);
        RecyclerView rv = replaceable.findViewById(R.id.rv);
        // Both alternatives must be drawn before alternative() picks one by its index.
        Stub.waitFor(() -> rv.getChildCount() == 2);
        return replaceable;
    }

    private static ZhuCaiActivity alternative(ReplaceableActivity replaceable, int index) throws Exception {
        return material(((RecyclerView) replaceable.findViewById(R.id.rv)).getChildAt(index));
    }

    private static ZhuCaiActivity material(View cell) throws Exception {
        ZhuCaiActivity zhuCai = open(cell, ZhuCaiActivity.class);
        // A filled name field marks the material screen as loaded.
        Stub.waitFor(() -> ((TextView) zhuCai.findViewById(R.id.tv_name)).length() > 0);
        return zhuCai;
    }

    /** Third tab, the first service (全屋家具), then its house types. */
    private ExpandableListView houseTypesOfService() throws Exception {
        AbsListView menu = Screens.tab(2).getView().findViewById(R.id.three_menu);
        // The three services are waited for and checked by name before the first one is tapped.
        Stub.waitFor(() -> menu.getChildCount() == 3);
        assertEquals("全屋家具 | 软装搭配 | 家电套餐", Stub.texts(menu));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ExpandableListView list = open(next(), ChooseFamilyActivity.class).findViewById(R.id.list);
        // Three rows: the building group and its two house types.
        Stub.waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    /** The furniture packages of A户型 for 全屋家具, once they have arrived. */
    private FurniturePackageActivity packages() throws Exception {
        ExpandableListView list = houseTypesOfService();
        list.performItemClick(list.getChildAt(1), 1, 0);
        FurniturePackageActivity packages = open(next(), FurniturePackageActivity.class);
        // Two pages, one for each package of A户型.
        Stub.waitFor(() -> ((ViewPager) packages.findViewById(R.id.view_pager)).getChildCount() == 2);
        return packages;
    }

    // ---- the server's side
}
