/*
 * Drives the shop, product, package and cart screens through Robolectric against the Stub server,
 * then checks both what the screens show and what the server recorded. Each test starts from
 * OwnerCase's new logged-in owner and reaches screens the way a user does, through the tab,
 * category, search and package helpers at the bottom. Because the app loads its data
 * asynchronously, every step that needs data waits with Stub.waitFor rather than reading views at
 * once. Server state is read back with Stub.api through cart(), onlyOrder() and myHouse(), so each
 * assertion compares the UI with the stored result.
 */
package com.zennerel.sy.yj;

import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.popup;
import static com.zennerel.sy.yj.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.ChooseFamilyActivity;
import com.zennerel.sy.yj.activity.CommodityPageActivity;
import com.zennerel.sy.yj.activity.FurnitPagDetActivity;
import com.zennerel.sy.yj.activity.FurniturePackageActivity;
import com.zennerel.sy.yj.activity.GoodsDetailsActivity;
import com.zennerel.sy.yj.activity.HouseOrderActivity;
import com.zennerel.sy.yj.activity.MainActivity;
import com.zennerel.sy.yj.activity.SearchActivity;
import com.zennerel.sy.yj.activity.ShopCartActivity;
import com.zennerel.sy.yj.mzbanner.MZBannerView;
import com.zennerel.sy.yj.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 28-36: a furniture package to the cart or bought now, the shop tab, categories, search, a product, the cart. */
public class ShopCartTest extends OwnerCase {
    /**
     * The toast the app shows after a successful add to cart; tests wait for it before reading the
     * cart, so the server has already stored the line.
     */
    private static final String ADDED = "添加成功,在购物车等亲～";

    // 28
    @Test
    public void addPackageToCart() throws Exception {
        click(packagePage(0).findViewById(R.id.bt_add_cart));
        Stub.waitFor(() -> ADDED.equals(ShadowToast.getTextOfLatestToast()));
        JSONObject line = cart().getJSONObject(0);
        // A cart line is compared as "shopid type num": 601 is the package at position 0
        // (unloadedPagesSendNothing opens it by that id), type 1 marks a package where products
        // carry 0, and num is 1 because the package button has no quantity panel.
        assertEquals("601 1 1", line.getString("shopid") + " " + line.getString("type") + " " + line.getString("num"));
    }

    // 29
    @Test
    public void buyPackageNowToMyHouse() throws Exception {
        // The house is created before the page opens, so the picker lists it; the server's address
        // string must then appear both in the picker and on the order.
        String house = myHouse();
        FurnitPagDetActivity pkg = packagePage(1);
        assertTrue(Stub.texts(buyNow(pkg)).contains(house));
        // The block is set only after the picker has shown the house, so it covers only what
        // follows the confirm tap.
        Stub.block("http");
        open(popup().getContentView().findViewById(R.id.pop_sure), HouseOrderActivity.class);
        // Expected "1 602 address": type 1 for a package line, 602 for the package at position 1,
        // and the house chosen in the picker.
        assertEquals("1 602 " + house, onlyOrder());
    }

    // 30
    @Test
    public void shopHomeShowsBannerAndFourCategories() throws Exception {
        View shop = shop();
        assertEquals("家具 家电 家纺 软装饰品", text(shop, R.id.tv_one) + " " + text(shop, R.id.tv_two) + " "
                + text(shop, R.id.tv_three) + " " + text(shop, R.id.tv_four));
        // The fourth category label also appears as that section's title.
        assertEquals("软装饰品", text(shop, R.id.tv_title_four));
        // The banner's pager must hold exactly three pages.
        assertEquals(3, ((MZBannerView) shop.findViewById(R.id.banner)).getViewPager().getAdapter().getCount());
    }

    // 32, 30: search opens before the shop's data has arrived; leaving the app while the shop tab loads
    @Test
    public void shopTabBeforeItsDataArrived() throws Exception {
        // loadingTab returns before the main looper has run, so the search button is tapped while
        // the shop's data request is still pending.
        ActivityController<MainActivity> main = Screens.loadingTab(3);
        Screens.fragment(main.get(), 3).getView().findViewById(R.id.bt_search).performClick();
        // visible() lets the looper run, and the pending tap is taken only then, so next() finds
        // SearchActivity started.
        main.visible();
        assertEquals(SearchActivity.class.getName(), Screens.next().getComponent().getClassName());
        // A second loading MainActivity is destroyed with the first by closeAll while its data is
        // still on its way, like leaving the app mid-load.
        Screens.loadingTab(3);
        Screens.closeAll();
        // The test has no assertion after this: it fails only if something throws once the screens
        // are gone.
        Stub.replies();
    }

    // 31
    @Test
    public void categoryShowsItsProducts() throws Exception {
        // acv_two is the second category, so the page title checked next must be its label.
        CommodityPageActivity page = open(shop().findViewById(R.id.acv_two), CommodityPageActivity.class);
        String shown = products(page, 3);
        assertEquals("家电", text(page.getWindow().getDecorView(), R.id.tv_title));
        // The grid text is the assertion message, so a failure shows what was actually listed.
        assertTrue(shown, shown.contains("变频冰箱") && shown.contains("滚筒洗衣机") && shown.contains("空气净化器"));
    }

    // 32
    @Test
    public void searchByHotWordOrTypedWord() throws Exception {
        SearchActivity search = search();
        GridView hot = search.findViewById(R.id.gv);
        // Item 0 of the hot-word grid is the first hot word, which is also what the item click
        // below searches.
        assertEquals("沙发", hot.getAdapter().getItem(0));
        hot.performItemClick(null, 0, 0);
        CommodityPageActivity result = open(Screens.next(), CommodityPageActivity.class);
        assertEquals("搜索结果", text(result.getWindow().getDecorView(), R.id.tv_title));
        // Stub.texts joins a row's texts with " | " (compare "name | price" in
        // productPageShowsSpecsAndH5), so the first part is the product name.
        assertEquals("北欧布艺沙发", products(result, 1).split(" \\| ")[0]);
        search = open(result.findViewById(R.id.bt_search), SearchActivity.class);
        // The spaces around the word are deliberate; the result must still be the same product as
        // for the bare word.
        typeAndSearch(search, " 冰箱 ");
        assertTrue(products(open(Screens.next(), CommodityPageActivity.class), 1).startsWith("变频冰箱"));
    }

    // 33
    @Test
    public void productPageShowsSpecsAndH5() throws Exception {
        GoodsDetailsActivity goods = productPage(0);
        String shown = Stub.texts(goods.findViewById(R.id.listview));
        // Name and price sit in one row, so they appear joined.
        assertTrue(shown, shown.contains("北欧布艺沙发 | ¥ 3999.00/套"));
        assertTrue(shown, shown.contains("舒居家具") && shown.contains("2200×900×850mm") && shown.contains("三人位，可拆洗"));
        click(goods.findViewById(R.id.rb_pd_list));
        WebView wv = goods.findViewById(R.id.wv);
        // The H5 tab loads the product page for shopID 401, the product at position 0.
        assertEquals("http://staff.shop.example/H5/shangpin/index.html?shopID=401", shadowOf(wv).getLastLoadedUrl());
    }

    // 34
    @Test
    public void addProductWithQuantity() throws Exception {
        GoodsDetailsActivity goods = productPage(1);
        click(goods.findViewById(R.id.bt_add_cart));
        PopupWindow add = popup();
        View panel = add.getContentView();
        // The quantity starts at 1; two taps on plus make 3.
        click(panel.findViewById(R.id.afl_add));
        click(panel.findViewById(R.id.afl_add));
        assertEquals("3", text(panel, R.id.tv_num));
        click(panel.findViewById(R.id.add_sure));
        Stub.waitFor(() -> ADDED.equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the quantity panel.
        assertFalse(add.isShowing());
        JSONObject line = cart().getJSONObject(0);
        // 402 is the product at position 1, type 0 for a single product, num 3 from the panel.
        assertEquals("402 0 3", line.getString("shopid") + " " + line.getString("type") + " " + line.getString("num"));
    }

    // 35
    @Test
    public void buyProductNowToMyHouse() throws Exception {
        String house = myHouse();
        GoodsDetailsActivity goods = productPage(2);
        assertTrue(Stub.texts(buyNow(goods)).contains(house));
        Stub.block("http");
        open(popup().getContentView().findViewById(R.id.pop_sure), HouseOrderActivity.class);
        // Type 0 for a product line, 403 for the product at position 2.
        assertEquals("0 403 " + house, onlyOrder());
    }

    // 36
    @Test
    public void cartSelectionAndRunningTotal() throws Exception {
        // Two lines are put into the cart on the server before the screen opens: product 401 with
        // quantity 2 and package 601 with quantity 1.
        Stub.api("buyhome", "addcar", "UserID", uid, "ShopID", "401", "type", "0", "num", "2");
        Stub.api("buyhome", "addcar", "UserID", uid, "ShopID", "601", "type", "1", "num", "1");
        ShopCartActivity cart = open(Screens.tab(4).getView().findViewById(R.id.ll_shopping_cart), ShopCartActivity.class);
        ListView rows = cart.findViewById(R.id.rv);
        Stub.waitFor(() -> rows.getChildCount() == 2);
        String shown = Stub.texts(rows);
        assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("X2") && shown.contains("北欧全屋家具套餐"));
        TextView total = cart.findViewById(R.id.tv_total_num);
        CheckBox all = cart.findViewById(R.id.cb_all);
        click(rows.getChildAt(0).findViewById(R.id.cb_item));
        // Row 0 alone: 2 × 3999.00 = 7998.0; cb_all stays unchecked until every row is checked.
        assertEquals("¥7998.0 false", total.getText() + " " + all.isChecked());
        click(rows.getChildAt(1).findViewById(R.id.cb_item));
        // Both rows: 7998.0 plus the package's 29800.0 gives 37798.0, and cb_all turns checked.
        assertEquals("¥37798.0 true", total.getText() + " " + all.isChecked());
        click(rows.getChildAt(0).findViewById(R.id.cb_item));
        // Unchecking row 0 leaves only the package, 29800.0, and clears cb_all.
        assertEquals("¥29800.0 false", total.getText() + " " + all.isChecked());
        // Tapping cb_all while not every row is checked selects every row; the second tap clears
        // them all and the total drops to ¥0.0.
        click(all);
        assertEquals("¥37798.0", total.getText().toString());
        click(all);
        assertEquals("¥0.0", total.getText().toString());
    }

    // 29: with no house of mine the picker is empty and its button sends nothing
    @Test
    public void buyNowWithoutHouseSendsNothing() throws Exception {
        FurnitPagDetActivity pkg = packagePage(0);
        // No house is bound to this owner, so the picker list has no rows.
        assertEquals(0, ((ListView) buyNow(pkg).findViewById(R.id.pop_list_view)).getCount());
        click(popup().getContentView().findViewById(R.id.pop_sure));
        Stub.waitFor(() -> !popup().isShowing());
        // Neither a new screen nor an order results from confirming the empty picker.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, Stub.api("Setting", "getserverorderlist", "UserID", uid, "orderState", "10")
                .getJSONArray("Response").length());
    }

    // 32: an empty word is refused; a word that finds nothing is told by a toast
    @Test
    public void searchRefusesEmptyWordAndToastsNoResult() throws Exception {
        SearchActivity search = search();
        // A word of spaces only counts as empty and is refused at once with a toast.
        typeAndSearch(search, "   ");
        assertEquals("请输入搜索商品!", ShadowToast.getTextOfLatestToast());
        typeAndSearch(search, "不存在的商品");
        String empty = app.getString(R.string.search_empty);
        Stub.waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
        // A search that finds nothing keeps the search screen open and starts no result screen.
        assertFalse(search.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // 34: the quantity stays at least 1; the server's refusal (an unknown user) is shown and closes the panel
    @Test
    public void quantityStaysAtLeastOneAndRefusalShowsMsg() throws Exception {
        // UserID "0" replaces the owner's id in the preferences, so the server refuses the add
        // with its unknown-user message.
        PreferenceUtil.setPrefString(app, "UserID", "0");
        GoodsDetailsActivity goods = productPage(0);
        click(goods.findViewById(R.id.bt_add_cart));
        View panel = popup().getContentView();
        click(panel.findViewById(R.id.afl_add));
        // 1 → 2 with plus, 2 → 1 with minus, then a second minus leaves it at 1.
        click(panel.findViewById(R.id.afl_delete));
        click(panel.findViewById(R.id.afl_delete));
        assertEquals("1", text(panel, R.id.tv_num));
        click(panel.findViewById(R.id.add_sure));
        Stub.waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup().isShowing());
    }

    // 28, 29, 34: on pages whose details did not load (the network was down), add-to-cart and buy-now send nothing
    @Test
    public void unloadedPagesSendNothing() throws Exception {
        myHouse();
        Stub.block("http");
        // Both pages are built directly while HTTP is blocked, so their detail loads fail; the two
        // toasts awaited next are one for each page.
        FurnitPagDetActivity pkg = Screens.build(FurnitPagDetActivity.class, new Intent().putExtra("furnitureid", "601"));
        GoodsDetailsActivity goods = Screens.build(GoodsDetailsActivity.class, new Intent().putExtra("id", "401"));
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The block is lifted, so anything the buttons sent now would reach the server; the empty
        // cart at the end shows nothing was sent.
        Stub.block(null);
        click(pkg.findViewById(R.id.bt_add_cart));
        click(pkg.findViewById(R.id.bt_buy_now));
        // Waits for the latest dialog to close before checking that no house picker popup ever
        // appeared.
        Stub.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(popup());
        click(goods.findViewById(R.id.bt_add_cart));
        click(popup().getContentView().findViewById(R.id.add_sure));
        assertEquals(0, cart().length());
    }

    // ---- the screens as the user reaches them

    /** The fourth tab (FourFragment) once the shop's categories are shown. */
    private View shop() throws Exception {
        View shop = Screens.tab(3).getView();
        // A non-empty first category label means the shop's data has arrived and been bound.
        Stub.waitFor(() -> text(shop, R.id.tv_one).length() > 0);
        return shop;
    }

    /** The shop tab's search button, once the hot words are shown. */
    private SearchActivity search() throws Exception {
        SearchActivity search = open(shop().findViewById(R.id.bt_search), SearchActivity.class);
        GridView hot = search.findViewById(R.id.gv);
        // The hot-word grid has an adapter and rows only after the hot words have loaded.
        Stub.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        return search;
    }

    /** Taps the search field (focusing it: Robolectric's getCurrentFocus() answers only what the test sets), types, searches. */
    private static void typeAndSearch(SearchActivity search, String word) {
        EditText field = search.findViewById(R.id.et_search);
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        field.setText(word);
        click(search.findViewById(R.id.ib_search));
    }

    /** Waits until the result grid shows n products; returns its texts. */
    private static String products(Activity page, int n) throws Exception {
        RecyclerView rv = page.findViewById(R.id.rv);
        // The exact count n is awaited, so the grid has finished filling before its text is read.
        Stub.waitFor(() -> rv.getChildCount() == n);
        return Stub.texts(rv);
    }

    /** The shop tab's first category (家具), then its product at position i, once the page is shown. */
    private GoodsDetailsActivity productPage(int i) throws Exception {
        CommodityPageActivity page = open(shop().findViewById(R.id.acv_one), CommodityPageActivity.class);
        products(page, 3);
        RecyclerView rv = page.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns a holder only for a row already laid out, which
        // the wait in products() ensures.
        GoodsDetailsActivity goods = open(rv.findViewHolderForAdapterPosition(i).itemView, GoodsDetailsActivity.class);
        ListView list = goods.findViewById(R.id.listview);
        // More than one row in the detail list is taken as the sign that the details have arrived.
        Stub.waitFor(() -> list.getChildCount() > 1);
        return goods;
    }

    /** The third tab's first service (全屋家具), house type A (101), then its package at position i, once shown. */
    private FurnitPagDetActivity packagePage(int i) throws Exception {
        View three = Screens.tab(2).getView();
        AbsListView menu = three.findViewById(R.id.three_menu);
        // The third tab's service menu must show its three entries before the first can be tapped.
        Stub.waitFor(() -> menu.getChildCount() == 3);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ChooseFamilyActivity choose = open(Screens.next(), ChooseFamilyActivity.class);
        AbsListView types = choose.findViewById(R.id.list);
        Stub.waitFor(() -> types.getChildCount() == 3);
        // Position 1 of the house-type list is type A (101).
        types.performItemClick(types.getChildAt(1), 1, 0);
        FurniturePackageActivity packages = open(Screens.next(), FurniturePackageActivity.class);
        ViewPager pager = packages.findViewById(R.id.view_pager);
        // Both package pages must exist; getChildAt(i) assumes the pager's children are in package
        // order.
        Stub.waitFor(() -> pager.getChildCount() == 2);
        FurnitPagDetActivity pkg = open(pager.getChildAt(i).findViewById(R.id.ll), FurnitPagDetActivity.class);
        ListView list = pkg.findViewById(R.id.listview);
        Stub.waitFor(() -> list.getChildCount() > 1);
        return pkg;
    }

    /** Taps "buy now" and returns the house picker's view, laid out, once it shows. */
    private static View buyNow(Activity a) throws Exception {
        click(a.findViewById(R.id.bt_buy_now));
        // Waits for the picker's own content (with pop_sure), not just any popup, before laying it
        // out.
        Stub.waitFor(() -> popup() != null && popup().isShowing()
                && popup().getContentView().findViewById(R.id.pop_sure) != null);
        // Laying the view out makes the picker's list create its rows, so their texts can be read.
        Screens.layout(popup().getContentView());
        return popup().getContentView();
    }

    // ---- the server's side

    /** The developer releases a new house of type 101 and the user binds it; returns its address as the server shows it. */
    private String myHouse() throws Exception {
        // Releases and buys a house of type 101 with scheme 1001 for this owner, then reads its
        // address back as the server lists it.
        ownHouse("101", "1001");
        return Stub.api("Server", "getusernum", "UserID", uid, "BuildingID", "1").getJSONArray("Response")
                .getJSONObject(0).getString("address");
    }

    private JSONArray cart() throws Exception {
        // The owner's cart lines as the server stores them, each with shopid, type and num.
        return Stub.api("Setting", "getusercarlist", "UserID", uid).getJSONArray("Response");
    }

    /** The user's one unpaid order: its line's type and shopid, and its address. */
    private String onlyOrder() throws Exception {
        JSONArray orders = Stub.api("Setting", "getserverorderlist", "UserID", uid, "orderState", "1").getJSONArray("Response");
        // Exactly one order must be listed, so it is the one the test's buy-now created.
        assertEquals(1, orders.length());
        JSONObject line = orders.getJSONObject(0).getJSONArray("shopInfo").getJSONObject(0);
        return line.getString("type") + " " + line.getString("shopid") + " " + orders.getJSONObject(0).getString("address");
    }
}
