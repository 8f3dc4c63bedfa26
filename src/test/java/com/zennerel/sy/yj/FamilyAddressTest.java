/*
 * Checks family members and delivery addresses: listing them, adding a member with an SMS code,
 * deleting by swipe, picking a city, editing, choosing a default address, and the app's refusals.
 * Most tests seed data directly on the server (addMember, addAddress). They then reach the screen
 * from MainActivity's fifth tab as a user would (openFamily, openAddresses, openEdit), act through
 * the views, and read the server back (members, addresses) to confirm what was stored. Waits key
 * on row counts, toasts or a screen finishing.
 */
package com.zennerel.sy.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zennerel.sy.yj.Screens.build;
import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.AddAdderssActivity;
import com.zennerel.sy.yj.activity.AddFamilyActivity;
import com.zennerel.sy.yj.activity.FamilyActivity;
import com.zennerel.sy.yj.activity.MainActivity;
import com.zennerel.sy.yj.activity.ModifyAddressActivity;
import com.zennerel.sy.yj.activity.MyAddressActivity;
import com.zennerel.sy.yj.activity.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 57-64: family members and delivery addresses, from the fifth tab of MainActivity and SettingActivity. */
public class FamilyAddressTest extends OwnerCase {

    // 57
    @Test
    public void familyListShowsTheMembers() throws Exception {
        // Both members are seeded on the server, so openFamily(2) waits until both rows show.
        addMember("王小明", "13700000001", "儿子");
        addMember("王奶奶", "13700000002", "母亲");
        FamilyActivity family = openFamily(2);
        String shown = Stub.texts(family.findViewById(R.id.lv));
        // Each row reads name, relation, phone in that order, unlike the order the members were
        // added with.
        assertTrue(shown, shown.contains("王小明 | 儿子 | 13700000001"));
        assertTrue(shown, shown.contains("王奶奶 | 母亲 | 13700000002"));
    }

    // 58
    @Test
    public void addMemberWithSmsCode() throws Exception {
        // openFamily(0) fits a user who starts with no members.
        AddFamilyActivity add = open(openFamily(0).findViewById(R.id.fl_add), AddFamilyActivity.class);
        // The code must be requested for the same phone that is then submitted with it.
        String code = requestCode(add, "13700000003");
        fill(add, "李四", "13700000003", "父亲", code);
        click(add.findViewById(R.id.bt_add));
        // Adding finishes the screen. The server's first member must then hold exactly the typed
        // name, phone and relation.
        Stub.waitFor(add::isFinishing);
        assertEquals(app.getString(R.string.add_family), ShadowToast.getTextOfLatestToast());
        JSONObject m = members().getJSONObject(0);
        assertEquals("李四 13700000003 父亲", m.getString("name") + " " + m.getString("phone") + " " + m.getString("relation"));
    }

    // 59
    @Test
    public void swipeRemovesMember() throws Exception {
        addMember("赵六", "13700000004", "女儿");
        FamilyActivity family = openFamily(1);
        // swipeAndDelete removes a row. The toast names the removed member, and both the list and
        // the server must end up empty.
        Screens.swipeAndDelete((ListView) family.findViewById(R.id.lv));
        Stub.waitFor(() -> "删除好友：赵六".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) family.findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals(0, members().length());
    }

    // 60
    @Test
    public void addressListShowsTheAddresses() throws Exception {
        addAddress("张三", "13600000001", "上海市 上海市 黄浦区", "南京东路1号");
        addAddress("张四", "13600000002", "北京市 北京市 朝阳区", "建国路2号");
        MyAddressActivity list = openAddresses(2);
        String shown = Stub.texts(list.findViewById(R.id.dlv));
        assertTrue(shown, shown.contains("张三 | 13600000001 | 南京东路1号"));
        assertTrue(shown, shown.contains("张四 | 13600000002 | 建国路2号"));
        // The dots are told apart by the resource id their drawable was created from. The first
        // address shows dot_checked and the second dot_normal.
        assertEquals(R.drawable.dot_checked, dot(list, 0));
        assertEquals(R.drawable.dot_normal, dot(list, 1));
    }

    // 61
    @Test
    public void addAddressWithCityPicker() throws Exception {
        AddAdderssActivity add = open(openAddresses(0).findViewById(R.id.bt_save), AddAdderssActivity.class);
        ((TextView) add.findViewById(R.id.et_name)).setText("钱七");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13600000003");
        ((TextView) add.findViewById(R.id.et_address)).setText("江南大道8号");
        click(add.findViewById(R.id.ll_area));
        // Confirms the city dialog without changing it, so its initial choice is what fills the
        // area text.
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("浙江省 杭州市 滨江区", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());
        // With http blocked, the save is still expected to finish the screen and to store the
        // receiver, phone, area and street as typed.
        Stub.block("http");
        click(add.findViewById(R.id.bt_sure));
        Stub.waitFor(add::isFinishing);
        JSONObject a = addresses().getJSONObject(0);
        assertEquals("钱七 13600000003 浙江省 杭州市 滨江区 江南大道8号",
                a.getString("receiver") + " " + a.getString("phone") + " " + a.getString("area") + " " + a.getString("address"));
    }

    // 62
    @Test
    public void editAddress() throws Exception {
        addAddress("孙八", "13600000004", "上海市 上海市 黄浦区", "南京东路1号");
        // The edit screen opens filled from the first row's data, including the area.
        ModifyAddressActivity edit = openEdit(openAddresses(1));
        assertEquals("孙八", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("上海市 上海市 黄浦区", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_name)).setText("孙九");
        ((TextView) edit.findViewById(R.id.et_address)).setText("淮海路9号");
        Stub.block("http");
        click(edit.findViewById(R.id.bt_sure));
        Stub.waitFor(edit::isFinishing);
        JSONObject a = addresses().getJSONObject(0);
        assertEquals("孙九 13600000004 上海市 上海市 黄浦区 淮海路9号",
                a.getString("receiver") + " " + a.getString("phone") + " " + a.getString("area") + " " + a.getString("address"));
    }

    // 63
    @Test
    public void swipeDeletesAddress() throws Exception {
        addAddress("周一", "13600000005", "上海市 上海市 黄浦区", "南京东路1号");
        addAddress("周二", "13600000006", "上海市 上海市 徐汇区", "漕溪路2号");
        MyAddressActivity list = openAddresses(2);
        ListView dlv = (ListView) list.findViewById(R.id.dlv);
        // Of the two addresses, the first (周一) is removed, so only 周二 may remain, both in the list
        // and on the server.
        Screens.swipeAndDelete(dlv);
        Stub.waitFor(() -> dlv.getAdapter().getCount() == 1);
        JSONArray left = addresses();
        assertEquals(1, left.length());
        assertEquals("周二", left.getJSONObject(0).getString("receiver"));
    }

    // 64
    @Test
    public void tapMakesAddressDefault() throws Exception {
        addAddress("吴一", "13600000007", "上海市 上海市 黄浦区", "南京东路1号");
        addAddress("吴二", "13600000008", "上海市 上海市 徐汇区", "漕溪路2号");
        MyAddressActivity list = openAddresses(2);
        // Tapping the second row's content area makes it the default: its dot turns checked and
        // the first turns normal. The server then lists isDefault 2 for the first address and 1
        // for the second.
        click(row(list, 1).findViewById(R.id.ll));
        Stub.waitFor(() -> dot(list, 1) == R.drawable.dot_checked);
        assertEquals(R.drawable.dot_normal, dot(list, 0));
        JSONArray all = addresses();
        assertEquals("2", all.getJSONObject(0).getString("isDefault"));
        assertEquals("1", all.getJSONObject(1).getString("isDefault"));
    }

    // 58: the input checks, a wrong code and a member added twice
    @Test
    public void addMemberChecksAndRefusals() throws Exception {
        addMember("王五", "13700000005", "兄弟");
        // Built directly with no intent, not opened from the family list.
        AddFamilyActivity add = build(AddFamilyActivity.class, null);
        ((TextView) add.findViewById(R.id.et_phone)).setText("1370000");
        click(add.findViewById(R.id.get_code));
        assertEquals(app.getString(R.string.no_num), ShadowToast.getTextOfLatestToast());
        // Each row holds name, phone, relation, code and the expected toast, and each row leaves
        // one field empty or wrong. The ten-digit phone fails the phone check. The last row has
        // every field filled but no code requested for that phone, and is still refused.
        String[][] refused = {
                {"", "13700000005", "兄弟", "1234", app.getString(R.string.family_name)},
                {"王五", "", "兄弟", "1234", app.getString(R.string.user_name)},
                {"王五", "1370000000", "兄弟", "1234", app.getString(R.string.no_user_name)},
                {"王五", "13700000005", "", "1234", app.getString(R.string.relation)},
                {"王五", "13700000005", "兄弟", "", app.getString(R.string.code)},
                {"王五", "13700000005", "兄弟", "1234", app.getString(R.string.check_phone)}};
        for (String[] r : refused) {
            fill(add, r[0], r[1], r[2], r[3]);
            click(add.findViewById(R.id.bt_add));
            assertEquals(r[4], ShadowToast.getTextOfLatestToast());
        }
        String code = requestCode(add, "13700000005");
        // Picks any code except the real one: 0001 when the real code is 0000, otherwise 0000.
        fill(add, "王五", "13700000005", "兄弟", code.equals("0000") ? "0001" : "0000");
        click(add.findViewById(R.id.bt_add));
        Stub.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(add, "王五", "13700000005", "兄弟", code);
        click(add.findViewById(R.id.bt_add));
        // The right code still fails here, because 王五 was seeded at the start. The screen stays
        // open and the server keeps a single member.
        Stub.waitFor(() -> "该成员已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, members().length());
    }

    // 61, 62: empty fields are refused; saving an address deleted meanwhile shows the server's Msg
    @Test
    public void addressChecksAndRefusal() throws Exception {
        AddAdderssActivity add = build(AddAdderssActivity.class, null);
        // Each row holds name, phone, street and the expected toast. The fourth row fills all
        // three fields but chooses no area.
        String[][] refused = {
                {"", "13600000009", "路1号", "请输入收件人姓名!"},
                {"郑一", "", "路1号", "请输入联系电话!"},
                {"郑一", "13600000009", "", "请输入详细地址!"},
                {"郑一", "13600000009", "路1号", "请选择省市!"}};
        for (String[] r : refused) {
            ((TextView) add.findViewById(R.id.et_name)).setText(r[0]);
            ((TextView) add.findViewById(R.id.et_phone)).setText(r[1]);
            ((TextView) add.findViewById(R.id.et_address)).setText(r[2]);
            click(add.findViewById(R.id.bt_sure));
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(add.isFinishing());
        addAddress("郑二", "13600000010", "上海市 上海市 黄浦区", "南京东路1号");
        ModifyAddressActivity edit = openEdit(openAddresses(1));
        ((TextView) edit.findViewById(R.id.et_name)).setText("");
        click(edit.findViewById(R.id.bt_sure));
        assertEquals("请输入收件人姓名!", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_name)).setText("郑三");
        // Deletes the address on the server while its edit screen is open. Saving then gets the
        // server's refusal, and the screen stays open.
        Stub.api("setting", "delAddress", "addressId", addresses().getJSONObject(0).getString("id"));
        click(edit.findViewById(R.id.bt_sure));
        Stub.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    // ---- the screens as the user reaches them

    /** MainActivity, fifth tab (FiveFragment), then "家庭成员"; waits until the list shows n members. */
    private FamilyActivity openFamily(int n) throws Exception {
        // acv_six on the fifth tab opens the family list. The wait also requires an adapter, so n
        // = 0 cannot pass before the list has been given one.
        FamilyActivity family = open(mine().findViewById(R.id.acv_six), FamilyActivity.class);
        ListView lv = (ListView) family.findViewById(R.id.lv);
        Stub.waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == n);
        return family;
    }

    /** MainActivity, fifth tab, "设置", then "收货地址"; waits until the list shows n addresses. */
    private MyAddressActivity openAddresses(int n) throws Exception {
        SettingActivity setting = open(mine().findViewById(R.id.btn_settting), SettingActivity.class);
        // Two hops, one through settings and one to the list. Each open waits for its own target
        // screen.
        MyAddressActivity list = open(setting.findViewById(R.id.rl_address), MyAddressActivity.class);
        ListView dlv = (ListView) list.findViewById(R.id.dlv);
        Stub.waitFor(() -> dlv.getChildCount() == n);
        return list;
    }

    /** A tap on the first address row opens it for editing. */
    private ModifyAddressActivity openEdit(MyAddressActivity list) throws Exception {
        ListView dlv = (ListView) list.findViewById(R.id.dlv);
        // The tap starts the edit screen by intent, and Screens.next() takes that intent for open.
        dlv.performItemClick(dlv.getChildAt(0), 0, 0);
        return open(Screens.next(), ModifyAddressActivity.class);
    }

    private View mine() throws Exception {
        // Index 4 is the fifth tab of MainActivity.
        return Screens.tab(4).getView();
    }

    /** Asks for a code for the phone and reads it from the SMS stand-in's log. */
    private static String requestCode(AddFamilyActivity add, String phone) throws Exception {
        type(add, R.id.et_phone, phone);
        click(add.findViewById(R.id.get_code));
        return Screens.smsCode(phone);
    }

    /**
     * All four fields are set on every call, so an empty string clears whatever an earlier attempt
     * typed.
     */
    private static void fill(Activity a, String name, String phone, String relation, String code) {
        ((TextView) a.findViewById(R.id.et_name)).setText(name);
        ((TextView) a.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.et_relation)).setText(relation);
        ((TextView) a.findViewById(R.id.et_code)).setText(code);
    }

    private static View row(MyAddressActivity list, int i) {
        return ((ListView) list.findViewById(R.id.dlv)).getChildAt(i);
    }

    private static int dot(MyAddressActivity list, int i) {
        // Returns the resource id the row's dot drawable was created from, for comparison with
        // dot_checked and dot_normal.
        return shadowOf(((ImageView) row(list, i).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
    }

    // ---- the server's side

    private void addMember(String name, String phone, String relation) throws Exception {
        // Seeds a member directly on the server for uid, without any SMS code.
        Stub.api("Setting", "getfamilyaddtwo", "UserID", uid, "Name", name, "Tel", phone, "Relation", relation);
    }

    private JSONArray members() throws Exception {
        // The server's members for uid, taken from its Response array.
        return Stub.api("Setting", "getfamilylist", "UserID", uid).getJSONArray("Response");
    }

    private void addAddress(String receiver, String phone, String area, String address) throws Exception {
        // Seeds an address for uid, with the area given as one space-separated string of province,
        // city and district.
        Stub.api("setting", "addAddress", "UserID", uid, "receiver", receiver, "phone", phone, "area", area, "address", address);
    }

    private JSONArray addresses() throws Exception {
        // The server's addresses for uid, taken from its Response array. Tests read entries by
        // index from it.
        return Stub.api("Setting", "getAddress", "UserID", uid).getJSONArray("Response");
    }
}
