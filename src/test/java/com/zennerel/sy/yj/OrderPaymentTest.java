/*
 * Checks the cart, checkout, payment and product-order screens of the fifth tab against the
 * stubbed server. Tests build server state through the helpers at the bottom (addToCart, order,
 * ship and the suoHou call). They then open screens the way a user reaches them, act on them, and
 * read the server back through cart(), orders() and field() to confirm what changed. Order states
 * are passed as strings: "10" is used where every order of the user is wanted, "1" lists unpaid
 * orders, shipped orders report "3", and confirmed receipts are listed under "4". Order rows are
 * located in the all-orders tab's fragment, tagged "0", through tabList and row.
 */
package com.zennerel.sy.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.CommodityPageActivity;
import com.zennerel.sy.yj.activity.FurnitPagDetActivity;
import com.zennerel.sy.yj.activity.GoodsDetailsActivity;
import com.zennerel.sy.yj.activity.HouseOrderActivity;
import com.zennerel.sy.yj.activity.NewAddressActivity;
import com.zennerel.sy.yj.activity.PaymentActivity;
import com.zennerel.sy.yj.activity.ShopCartActivity;
import com.zennerel.sy.yj.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37-45: cart removal, checkout (my house or a typed address), payment, product orders by status and their actions. */
public class OrderPaymentTest extends OwnerCase {
    /**
     * The typed address as the server stores it: name, phone, the area confirmed in the picker
     * dialog and the detail line, joined by "|". The typed-address tests and order() share it, so
     * field(..., "address") can be compared exactly.
     */
    private static final String TYPED = "韩梅梅|13600000011|浙江省 杭州市 滨江区|江南大道8号";

    // 37
    @Test
    public void swipeRemovesCartLine() throws Exception {
        // Two lines are added so that swiping the first row, product 401, leaves exactly product
        // 402.
        addToCart("401", "0", "2");
        addToCart("402", "0", "1");
        ShopCartActivity cart = openCart(2);
        ListView rows = cart.findViewById(R.id.rv);
        Screens.swipeAndDelete(rows);
        Stub.waitFor(() -> rows.getAdapter().getCount() == 1);
        JSONArray left = cart();
        assertEquals(1, left.length());
        assertEquals("402", left.getJSONObject(0).getString("shopid"));
        // The row texts must no longer contain the name shown for product 401 elsewhere in these
        // tests.
        assertFalse(Stub.texts(rows), Stub.texts(rows).contains("北欧布艺沙发"));
    }

    // 38
    @Test
    public void checkoutSelectedLinesToMyHouse() throws Exception {
        ownHouse("101", "1001");
        // The expected house label ends with the user's uid; the picker is expected to list the
        // house that ownHouse gave this user.
        String house = "9号楼1单元1层" + uid;
        addToCart("401", "0", "2");
        addToCart("601", "1", "1");
        addToCart("402", "0", "1");
        ShopCartActivity cart = openCart(3);
        // Only the first two of the three lines (401 and 601) are selected, so 402 must stay in
        // the cart after checkout.
        select(cart, 0);
        select(cart, 1);
        PopupWindow picker = submit(cart);
        assertTrue(Stub.texts(picker.getContentView()).contains(house));
        PaymentActivity pay = open(picker.getContentView().findViewById(R.id.pop_sure), PaymentActivity.class);
        // Worked total: two of product 401 at 3999 plus one package 601 at 29800 give 7998 + 29800
        // = 37798. The screen shows it with one decimal and the server's price with two; amount 3
        // is the quantities summed, 2 + 1.
        assertEquals("¥37798.0", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        JSONObject order = orders("1").getJSONObject(0);
        assertEquals("37798.00", order.getString("price"));
        assertEquals("3", order.getString("amount"));
        assertTrue(order.getString("address"), order.getString("address").contains(house));
        assertEquals("402", cart().getJSONObject(0).getString("shopid"));
        assertEquals(1, cart().length());
    }

    // 39
    @Test
    public void checkoutToTypedAddress() throws Exception {
        addToCart("403", "0", "2");
        ShopCartActivity cart = openCart(1);
        select(cart, 0);
        // The picker's rl row leads to the new-address form instead of picking a house.
        NewAddressActivity add = open(submit(cart).getContentView().findViewById(R.id.rl), NewAddressActivity.class);
        fillAddress(add, "韩梅梅", "13600000011", "江南大道8号");
        click(add.findViewById(R.id.ll_area));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Stub.block("http");
        click(add.findViewById(R.id.bt_sure));
        // Submitting the form is expected to start payment with the new order's number in the Sid
        // extra and to close the form.
        Intent toPay = Screens.next();
        assertEquals(PaymentActivity.class.getName(), toPay.getComponent().getClassName());
        assertTrue(add.isFinishing());
        // The cart must be empty, since its only line was checked out.
        assertEquals(0, cart().length());
        JSONObject order = orders("1").getJSONObject(0);
        assertEquals(order.getString("orderid"), toPay.getStringExtra("Sid"));
        assertEquals(TYPED, field(order.getString("orderid"), "address"));
    }

    // 39: from a product page the typed address makes a direct order
    @Test
    public void buyNowWithTypedAddress() throws Exception {
        View shop = Screens.tab(3).getView();
        // Tab 3 is the shop; waiting for tv_one's text ensures its content has loaded before the
        // acv_one entry is opened.
        Stub.waitFor(() -> ((TextView) shop.findViewById(R.id.tv_one)).getText().length() > 0);
        CommodityPageActivity list = open(shop.findViewById(R.id.acv_one), CommodityPageActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        Stub.waitFor(() -> rv.getChildCount() > 0);
        GoodsDetailsActivity goods = open(rv.getChildAt(0), GoodsDetailsActivity.class);
        // The product id carried on the intent is later matched against the first shopInfo entry
        // of the order.
        String shopid = goods.getIntent().getStringExtra("id");
        click(goods.findViewById(R.id.bt_buy_now));
        Stub.waitFor(() -> Screens.popup() != null && Screens.popup().isShowing());
        NewAddressActivity add = open(Screens.popup().getContentView().findViewById(R.id.rl), NewAddressActivity.class);
        fillAddress(add, "韩梅梅", "13600000011", "江南大道8号");
        click(add.findViewById(R.id.ll_area));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Stub.block("http");
        click(add.findViewById(R.id.bt_sure));
        // Unlike the cart path, buy-now with a typed address leads to the order list
        // (HouseOrderActivity), not to payment.
        assertEquals(HouseOrderActivity.class.getName(), Screens.next().getComponent().getClassName());
        JSONObject order = orders("1").getJSONObject(0);
        assertEquals(shopid, order.getJSONArray("shopInfo").getJSONObject(0).getString("shopid"));
        assertEquals(TYPED, field(order.getString("orderid"), "address"));
    }

    // 40
    @Test
    public void payUnpaidOrderEndsUnpaid() throws Exception {
        // The order is created unpaid on the server, so the all-orders tab shows one row whose
        // bt_pay opens payment.
        String orderid = order("401", "0");
        HouseOrderActivity list = openOrders(1);
        PaymentActivity pay = open(row(list, 0).findViewById(R.id.bt_pay), PaymentActivity.class);
        assertEquals("¥3999.0", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        // Alipay is the method checked by default.
        assertEquals(R.drawable.dot_checked, dot(pay, R.id.check_alipay));
        Stub.block("http");
        click(pay.findViewById(R.id.bt_sure));
        // The Alipay attempt ends in the failure toast, and the payment screen stays open.
        Stub.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        click(pay.findViewById(R.id.rl_weixin));
        assertEquals(R.drawable.dot_checked, dot(pay, R.id.check_weixin));
        assertEquals(R.drawable.dot_normal, dot(pay, R.id.check_alipay));
        // The toast count is kept so the WeChat attempt can be shown to add no toast of its own.
        // Its mWeiboDialog shows on the click and is then awaited until it closes.
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.bt_sure).performClick();
        assertTrue(pay.mWeiboDialog.isShowing());
        Stub.waitFor(() -> !pay.mWeiboDialog.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(pay.isFinishing());
        // WeChat's part: it hands the cancelled payment's result to the app's entry screen
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent wx = Screens.next().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Handling the cancel is expected to close both the entry screen and the payment screen
        // and to toast the failure. The server must still list the same order number as unpaid
        // (state "1").
        WXPayEntryActivity entry = open(wx, WXPayEntryActivity.class);
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1", orders("1").getJSONObject(0).getString("orderstate"));
        assertEquals(orderid, orders("1").getJSONObject(0).getString("orderid"));
    }

    // 41
    @Test
    public void ordersByStatus() throws Exception {
        // Three orders in three states: 401 stays unpaid, 402 is shipped, and 601 is shipped and
        // then passed to suoHou, which the list shows as completed.
        order("401", "0");
        ship(order("402", "0"));
        String done = order("601", "1");
        ship(done);
        // suoHou takes the order's id field, not its order number, so field() looks it up.
        Stub.api("Setting", "suoHou", "OrderID", field(done, "id"));
        HouseOrderActivity list = openOrders(3);
        assertEquals("已完成", state(list, 0));
        // Row 0 of the all-orders tab is expected to be package 601, the order made last, showing
        // its name, price and quantity.
        assertTrue(Stub.texts(row(list, 0)), Stub.texts(row(list, 0)).contains("北欧全屋家具套餐 | ¥29800.00 | X1"));
        int[] tabs = {R.id.rb_two, R.id.rb_three, R.id.rb_four, R.id.rb_five};
        // Each entry pairs with the tab above it; null marks a tab expected to be empty, so n is 0
        // there and no state is read.
        String[] shown = {"待付款", null, "待收货", "已完成"};
        for (int i = 0; i < tabs.length; i++) {
            click(list.findViewById(tabs[i]));
            // Tab fragments are tagged by index, 0 for all orders and 1 to 4 here, which is what
            // tabList looks up.
            int tab = i + 1;
            int n = shown[i] == null ? 0 : 1;
            // The laid-out children and the adapter's item count are both awaited, since the
            // fragment's view and its data arrive separately.
            Stub.waitFor(() -> tabList(list, tab) != null && tabList(list, tab).getChildCount() == n);
            Stub.waitFor(() -> tabList(list, tab).getAdapter().getItemCount() == n);
            if (n == 1) {
                assertEquals(shown[i], state(list, tab));
            }
        }
    }

    // 41: coming back to the orders after the last one was deleted meanwhile shows none
    @Test
    public void ordersEmptiedMeanwhile() throws Exception {
        String orderid = order("401", "0");
        HouseOrderActivity list = openOrders(1);
        // The order is deleted on the server while the screen is open, so only the restart and the
        // replies after it can bring the list to empty.
        Stub.api("Setting", "delServiceOrder", "homeOrderId", field(orderid, "id"), "orderid", orderid, "UserID", uid);
        Screens.restart(list);
        Stub.replies();
        assertEquals(0, tabList(list, 0).getAdapter().getItemCount());
    }

    // 43, 42: receipt confirmed for one order and another one deleted before the first reply is in
    @Test
    public void twoOrdersActedOnAtOnce() throws Exception {
        // The rows are expected as 403, 402, 401: bt_pay on the shipped 403 confirms receipt, 402
        // is deleted, and only 401 should remain.
        String left = order("401", "0");
        order("402", "0");
        ship(order("403", "0"));
        HouseOrderActivity list = openOrders(3);
        // The list is laid out first so that rows 0 and 1 exist as children before the clicks.
        Screens.layout(tabList(list, 0));
        row(list, 0).findViewById(R.id.bt_pay).performClick();
        Stub.repliesPosted();
        // The delete is clicked before the receipt reply is handled, so the list must apply two
        // overlapping replies and still end with one row.
        row(list, 1).findViewById(R.id.bt_delete).performClick();
        Stub.replies();
        Stub.waitFor(() -> tabList(list, 0).getAdapter().getItemCount() == 1);
        Screens.layout(tabList(list, 0));
        // The remaining row is identified by 401's order number in its texts.
        assertTrue(Stub.texts(row(list, 0)), Stub.texts(row(list, 0)).contains(left));
    }

    // 42
    @Test
    public void deleteUnpaidOrder() throws Exception {
        order("401", "0");
        HouseOrderActivity list = openOrders(1);
        // Delete is offered on an unpaid order.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.bt_delete).getVisibility());
        Stub.block("http");
        click(row(list, 0).findViewById(R.id.bt_delete));
        Stub.waitFor(() -> tabList(list, 0).getAdapter().getItemCount() == 0);
        // "10" lists every state, so zero there means the order is gone from the server, not moved
        // to another state.
        assertEquals(0, orders("10").length());
    }

    // 43
    @Test
    public void confirmReceipt() throws Exception {
        String orderid = order("402", "0");
        ship(orderid);
        HouseOrderActivity list = openOrders(1);
        Button pay = row(list, 0).findViewById(R.id.bt_pay);
        // On a shipped order bt_pay becomes the confirm-receipt action. Confirming removes the
        // order from the all-orders tab, and the server then lists it under state "4".
        assertEquals("确认收货", pay.getText().toString());
        Stub.block("http");
        click(pay);
        Stub.waitFor(() -> tabList(list, 0).getAdapter().getItemCount() == 0);
        assertEquals(orderid, orders("4").getJSONObject(0).getString("orderid"));
    }

    // 44
    @Test
    public void requestReturnThenDialer() throws Exception {
        String orderid = order("403", "0");
        ship(orderid);
        Stub.api("Setting", "suoHou", "OrderID", field(orderid, "id"));
        HouseOrderActivity list = openOrders(1);
        Button back = row(list, 0).findViewById(R.id.bt_pay);
        // After shipping and suoHou, the same button offers a return.
        assertEquals("退货", back.getText().toString());
        Stub.block("http");
        click(back);
        // The first press starts the dialer with the service number. The second press is refused
        // with the already-requested toast and starts nothing.
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(back);
        Stub.waitFor(() -> "已提交过退货申请".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // 45
    @Test
    public void orderLineOpensProductOrPackage() throws Exception {
        // 601 is a package (type "1") and 401 a product (type "0"). The order made last sits at
        // row 0, so 401's line comes first and 601's second.
        order("601", "1");
        order("401", "0");
        HouseOrderActivity list = openOrders(2);
        GoodsDetailsActivity goods = open(line(list, 0), GoodsDetailsActivity.class);
        // A product line opens GoodsDetailsActivity with its id in the "id" extra; a package line
        // uses "furnitureid" for FurnitPagDetActivity.
        assertEquals("401", goods.getIntent().getStringExtra("id"));
        ListView specs = goods.findViewById(R.id.listview);
        Stub.waitFor(() -> Stub.texts(specs).contains("北欧布艺沙发"));
        FurnitPagDetActivity pkg = open(line(list, 1), FurnitPagDetActivity.class);
        assertEquals("601", pkg.getIntent().getStringExtra("furnitureid"));
        Stub.waitFor(() -> Stub.texts(pkg.getWindow().getDecorView()).contains("北欧全屋家具套餐"));
    }

    // 38, 37: nothing selected, no house to pick, a line deleted meanwhile
    @Test
    public void cartRefusals() throws Exception {
        addToCart("401", "0", "1");
        ShopCartActivity cart = openCart(1);
        // With no line selected, submitting is refused before any picker shows.
        click(cart.findViewById(R.id.bt_submit));
        assertEquals("请先选中商品", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.popup());
        select(cart, 0);
        PopupWindow picker = submit(cart);
        // With a line selected but no house, the picker's list is empty. Confirming is refused,
        // closes the picker and creates no order.
        assertEquals(0, ((ListView) picker.getContentView().findViewById(R.id.pop_list_view)).getCount());
        click(picker.getContentView().findViewById(R.id.pop_sure));
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isShowing());
        assertEquals(0, orders("10").length());
        // The line is deleted on the server first, so the swipe's delete is refused and the row
        // stays on screen.
        Stub.api("Setting", "userCarDel", "CarID", cart().getJSONObject(0).getString("ID"));
        Screens.swipeAndDelete((ListView) cart.findViewById(R.id.rv));
        Stub.waitFor(() -> "购物车商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ListView) cart.findViewById(R.id.rv)).getAdapter().getCount());
    }

    // 39: the typed address's fields must all be filled
    @Test
    public void newAddressRefusesEmptyFields() throws Exception {
        addToCart("401", "0", "1");
        ShopCartActivity cart = openCart(1);
        select(cart, 0);
        NewAddressActivity add = open(submit(cart).getContentView().findViewById(R.id.rl), NewAddressActivity.class);
        // Each row holds name, phone and detail, then the toast expected on submit. Empty fields
        // are reported in that order, and the area is checked only after all three are filled, so
        // the last row gets the province-and-city toast.
        String[][] refused = {
                {"", "13600000011", "路1号", "请输入收件人姓名!"},
                {"韩梅梅", "", "路1号", "请输入联系电话!"},
                {"韩梅梅", "13600000011", "", "请输入详细地址!"},
                {"韩梅梅", "13600000011", "路1号", "请选择省市!"}};
        for (String[] r : refused) {
            fillAddress(add, r[0], r[1], r[2]);
            click(add.findViewById(R.id.bt_sure));
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals closes the form, takes the cart line or creates an order.
        assertFalse(add.isFinishing());
        assertEquals(1, cart().length());
        assertEquals(0, orders("10").length());
    }

    // 40, 42: the server refuses to pay or delete an order that was shipped meanwhile
    @Test
    public void shippedMeanwhileRefusesPayAndDelete() throws Exception {
        String orderid = order("401", "0");
        HouseOrderActivity list = openOrders(1);
        PaymentActivity pay = open(row(list, 0).findViewById(R.id.bt_pay), PaymentActivity.class);
        // Payment is opened while the order is unpaid and the order is then shipped on the server,
        // so the later pay and delete requests meet an order in state "3".
        ship(orderid);
        click(pay.findViewById(R.id.bt_sure));
        Stub.waitFor(() -> "该订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
        click(row(list, 0).findViewById(R.id.bt_delete));
        Stub.waitFor(() -> "只能删除待付款订单".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals leave the row on screen and the order shipped.
        assertEquals(1, tabList(list, 0).getAdapter().getItemCount());
        assertEquals("3", orders("10").getJSONObject(0).getString("orderstate"));
    }

    // 41: an order screen recreated by a rotation holds each opened tab once and shows the checked one only
    @Test
    public void recreatedOrdersShowTheCheckedTab() throws Exception {
        order("401", "0");
        HouseOrderActivity list = openOrders(1);
        click(list.findViewById(R.id.rb_three));
        // After recreation the screen holds the opened tabs 0 and 2, showing only the checked tab
        // 2. Picking tab 1 then adds it as shown and hides 2, with each tab held once.
        list = Screens.recreate(list);
        assertEquals("[0 hidden, 2 shown]", Screens.tabs(list));
        click(list.findViewById(R.id.rb_two));
        assertEquals("[0 hidden, 2 hidden, 1 shown]", Screens.tabs(list));
    }

    // ---- the screens as the user reaches them

    /** Fifth tab, the cart entry; waits until the cart shows n lines. */
    private ShopCartActivity openCart(int n) throws Exception {
        ShopCartActivity cart = open(Screens.tab(4).getView().findViewById(R.id.ll_shopping_cart), ShopCartActivity.class);
        ListView rows = cart.findViewById(R.id.rv);
        // Laid-out children are counted rather than adapter items, so callers can pick rows by
        // index straight afterwards.
        Stub.waitFor(() -> rows.getChildCount() == n);
        return cart;
    }

    /** Fifth tab, "家居订单"; waits until the all-orders tab shows n orders. */
    private HouseOrderActivity openOrders(int n) throws Exception {
        HouseOrderActivity list = open(Screens.tab(4).getView().findViewById(R.id.acv_two), HouseOrderActivity.class);
        // Waits for the fragment tagged "0" to exist with its view, then for n adapter items, then
        // for at least one laid-out row.
        Stub.waitFor(() -> tabList(list, 0) != null && tabList(list, 0).getAdapter().getItemCount() == n
                && tabList(list, 0).getChildCount() > 0);
        return list;
    }

    private static RecyclerView tabList(HouseOrderActivity list, int tab) {
        // Returns null while the tab has not been opened or its view is not yet created, and
        // callers wait on that.
        Fragment f = list.getSupportFragmentManager().findFragmentByTag("" + tab);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    private static String state(HouseOrderActivity list, int tab) {
        // Reads the first laid-out row of the given tab, which must already show one.
        return ((TextView) tabList(list, tab).getChildAt(0).findViewById(R.id.tv_orderstate)).getText().toString();
    }

    private static View row(HouseOrderActivity list, int i) {
        // Always reads the all-orders tab (tag "0"); i indexes laid-out children, so the row must
        // be on screen.
        return tabList(list, 0).getChildAt(i);
    }

    /** The first line of the i-th order on the all-orders tab. */
    private static View line(HouseOrderActivity list, int i) throws Exception {
        // Each order row holds a nested list of its lines, which fills separately, hence the wait.
        RecyclerView lines = row(list, i).findViewById(R.id.rv);
        Stub.waitFor(() -> lines.getChildCount() > 0);
        return lines.getChildAt(0);
    }

    private static void select(ShopCartActivity cart, int i) {
        // Clicks the cb_item checkbox of the i-th laid-out cart row.
        click(((ListView) cart.findViewById(R.id.rv)).getChildAt(i).findViewById(R.id.cb_item));
    }

    /** Presses "结算" and returns the house picker once it shows. */
    private static PopupWindow submit(ShopCartActivity cart) throws Exception {
        click(cart.findViewById(R.id.bt_submit));
        // Submit opens a popup rather than a screen, so the result is read from Screens.popup().
        Stub.waitFor(() -> Screens.popup() != null && Screens.popup().isShowing());
        return Screens.popup();
    }

    private static void fillAddress(Activity a, String name, String phone, String detail) {
        type(a, R.id.et_name, name);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_address, detail);
    }

    private static int dot(Activity a, int id) {
        // The check marks are told apart by the drawable resource their background was created
        // from.
        return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    // ---- the server's side

    private void addToCart(String shopid, String type, String num) throws Exception {
        // These tests pass type "0" for products 401 to 403 and "1" for package 601.
        Stub.api("buyhome", "addcar", "UserID", uid, "ShopID", shopid, "type", type, "num", num);
    }

    private JSONArray cart() throws Exception {
        return Stub.api("Setting", "getusercarlist", "UserID", uid).getJSONArray("Response");
    }

    /** A direct order (as buy-now makes it) to a typed address; returns its order number. */
    private String order(String shopid, String type) throws Exception {
        // The suborder reply's Response is the new order's number, which other helpers match
        // against orderid.
        return Stub.api("Server", "suborder", "userid", uid, "shopid", shopid, "type", type, "address", TYPED,
                "buildingid", "1").getString("Response");
    }

    private JSONArray orders(String state) throws Exception {
        return Stub.api("Setting", "getserverorderlist", "UserID", uid, "orderState", state).getJSONArray("Response");
    }

    private static void ship(String orderid) throws Exception {
        // Asserting Code 0 makes a refused shipment fail the test during set-up instead of later.
        assertEquals(0, Stub.api("admin", "shiporder", "orderid", orderid).getInt("Code"));
    }

    /** A field of the user's order with that order number, as the server lists it. */
    private String field(String orderid, String key) throws Exception {
        // Searching state "10" finds the order whatever its state; if no order has that number,
        // the test fails with an AssertionError.
        JSONArray all = orders("10");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("orderid").equals(orderid)) {
                return all.getJSONObject(i).getString(key);
            }
        }
        throw new AssertionError("no order " + orderid);
    }
}
