/*
 * Tests the fifth tab of the main screen and the screens it leads to. These include the dashboard,
 * the avatar flow (picker, camera, permission dialogs and crop), the fit-out order and its
 * payment, progress, the archive with its drawings, manuals and after-sales terms, and the
 * password and phone changes in settings. Most tests bind a house with ownHouse, reach a screen
 * through mine() and the navigation helpers, and act through Screens. They then check the outcome
 * against the stub server's own records via Stub.api and order(). The avatar tests reset
 * FileProvider's roots with freshFileProvider() before the tab is shown, and they read the shadow
 * activity's record of intents started for a result in order. The settings tests create their own
 * user with Stub.newUser and check that user's login afterwards.
 */
package com.zennerel.sy.yj;

import static com.zennerel.sy.yj.Screens.build;
import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.text;
import static com.zennerel.sy.yj.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennerel.sy.yj.activity.AfterSalesActivity;
import com.zennerel.sy.yj.activity.AlterPasswordActivity;
import com.zennerel.sy.yj.activity.AlterPhoneActivity;
import com.zennerel.sy.yj.activity.ArchivesActivity;
import com.zennerel.sy.yj.activity.ElaborateActivity;
import com.zennerel.sy.yj.activity.HardcoverActivity;
import com.zennerel.sy.yj.activity.InstructionsActivity;
import com.zennerel.sy.yj.activity.OneWebActivity;
import com.zennerel.sy.yj.activity.PaymentOrderActivity;
import com.zennerel.sy.yj.activity.PhotoActivity;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;
import com.zennerel.sy.yj.activity.ProgressActivity;
import com.zennerel.sy.yj.activity.SettingActivity;
import com.zennerel.sy.yj.activity.WaterElectricityActivity;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 46, 9, 47-53, 7, 8: the fifth tab of MainActivity (FiveFragment), the fit-out order and archive, settings. */
public class MeTabTest extends OwnerCase {
    /**
     * The action Android's permission request is started with. The refusal checks expect it among
     * the intents started for a result.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    // 46
    @Test
    public void dashboardShowsUserCountsFamilyAndHouse() throws Exception {
        // The name is read from the server, so the check does not depend on how the user was
        // created.
        String name = Stub.api("Setting", "getUserInfoCenter", "UserID", uid).getJSONObject("Response").getString("name");
        // Binding house 102 with design 1003 creates the order whose address the dashboard should
        // show.
        String address = order(ownHouse("102", "1003")).getString("address");
        // Two cart entries, with quantities 1 and 3. The badge is expected to read 2, the number
        // of entries, not the 4 pieces.
        Stub.api("Buyhome", "addcar", "UserID", uid, "ShopID", "401", "num", "1", "type", "0");
        Stub.api("Buyhome", "addcar", "UserID", uid, "ShopID", "402", "num", "3", "type", "0");
        // Two family members fill the first two slots, so the third shows the add-member entry.
        Stub.api("Setting", "getfamilyaddtwo", "UserID", uid, "Name", "王小明", "Tel", "13700000011", "Relation", "儿子");
        Stub.api("Setting", "getfamilyaddtwo", "UserID", uid, "Name", "王奶奶", "Tel", "13700000012", "Relation", "母亲");
        View me = mine();
        assertEquals(name, text(me, R.id.username_03));
        assertEquals("1", text(me, R.id.tv_message));
        assertEquals("2", text(me, R.id.tv_shopping_cart));
        assertEquals(address, text(me, R.id.tv_addresses));
        assertEquals("王小明 王奶奶 添加成员", text(me, R.id.username_02) + " " + text(me, R.id.username_04) + " "
                + text(me, R.id.username_05));
        assertEquals(View.INVISIBLE, me.findViewById(R.id.show_01).getVisibility());
        // Polled because the avatar image loads asynchronously; 64 is the width of the
        // placeholder.
        Stub.waitFor(() -> avatarSize(me) == 64);
    }

    // 9
    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        // Reset first, so the crop files' URIs resolve against this test's external cache dir.
        freshFileProvider();
        View me = mine();
        Activity main = (Activity) me.getContext();
        // Granted up front, so choosing the album starts the picker at once with no permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(me.findViewById(R.id.avatar_03));
        assertTrue(Screens.popup().isShowing());
        Screens.clickText(Screens.popup().getContentView(), "从相册选择");
        // Each call takes the next recorded intent started for a result, and here that is the
        // gallery pick.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/77");
        byte[] photo = jpeg(400, 400);
        // The picked URI serves the 400x400 photo's bytes to the app's content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(photo));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input must be a byte-for-byte copy of the picked photo, written to the cache
        // dir.
        assertArrayEquals(photo, Files.readAllBytes(cached(crop.getData()).toPath()));
        byte[] cropped = jpeg(300, 200);
        // Plays the crop app: writes the 300x200 result to the output URI the app chose, then
        // returns OK.
        Files.write(cached(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), cropped);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Stub.waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // the 300x200 crop, downsampled to the 48dp view and squared (the old avatar is the 64x64 placeholder)
        Stub.waitFor(() -> avatarSize(me) == 50);
        // The server's pic URL has its host swapped for the local one, so the uploaded file can be
        // fetched and compared with the cropped bytes.
        String pic = Stub.api("Setting", "getUserInfoCenter", "UserID", uid).getJSONObject("Response").getString("pic");
        try (InputStream in = new URL(pic.replace("admin.app.example", "127.0.0.1")).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    // 9: permissions refused in the system dialog; the camera once granted; a crop that wrote no file is not uploaded
    @Test
    public void avatarPermissionsCameraAndEmptyCrop() throws Exception {
        freshFileProvider();
        View me = mine();
        Activity main = (Activity) me.getContext();
        // Each row pairs a popup entry with the toast expected when its permissions are refused.
        String[][] refused = {{"拍照", "获取拍照权限失败"}, {"从相册选择", "获取读取sd卡权限失败"}};
        for (String[] r : refused) {
            Activity dialog = permissionDialog(me, r[0]);
            // -1 is PERMISSION_DENIED, given here for both requested permissions.
            dialog.onRequestPermissionsResult(shadowOf(dialog).getLastRequestedPermission().requestCode,
                    shadowOf(dialog).getLastRequestedPermission().requestedPermissions, new int[] {-1, -1});
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            // Draining the record shows that the permission request was started, but neither the
            // camera nor the picker was.
            java.util.List<String> started = startedForResult(main);
            assertTrue(started.toString(), started.contains(REQUEST_PERMISSIONS) && !started.contains(MediaStore.ACTION_IMAGE_CAPTURE)
                    && !started.contains(Intent.ACTION_PICK));
        }
        Activity dialog = permissionDialog(me, "拍照");
        String[] asked = shadowOf(dialog).getLastRequestedPermission().requestedPermissions;
        // The camera entry asks for the camera and for writing external storage together, in that
        // order.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Granted before the reply, so any later permission check by the app also passes.
        shadowOf(app).grantPermissions(asked);
        // Drains the intents already recorded, so the next one read is the capture.
        startedForResult(main);
        // 0 is PERMISSION_GRANTED, given here for both permissions.
        dialog.onRequestPermissionsResult(shadowOf(dialog).getLastRequestedPermission().requestCode, asked, new int[] {0, 0});
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] photo = jpeg(400, 300);
        // Plays the camera: writes the 400x300 photo to the capture's output file, then returns OK
        // with no data intent.
        Files.write(cached(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), photo);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop starts from the captured photo, copied byte for byte.
        assertArrayEquals(photo, Files.readAllBytes(cached(crop.getData()).toPath()));
        // Cleared so the toast count below covers only what follows the crop result.
        ShadowToast.reset();
        // The crop returns OK, but its output file was never written.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The sleep lets any background upload run, and the trivial wait then processes what it
        // posted. No toast and the default picture on the server mean nothing was uploaded.
        Thread.sleep(500);
        Stub.waitFor(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(Stub.api("Setting", "getUserInfoCenter", "UserID", uid)
                .getJSONObject("Response").getString("pic").endsWith("avatar_default.png"));
    }

    // 46, 9: leaving the app while the dashboard or a new avatar is on its way
    @Test
    public void leftWhileDashboardOrAvatarOnItsWay() throws Exception {
        // Leaves while the tab's first load is pending; Stub.replies() then runs with every
        // activity gone, and nothing may throw.
        Screens.loadingTab(4);
        Screens.closeAll();
        Stub.replies();
        // The rest repeats the album flow and closes everything right after the crop result, while
        // the upload is still on its way.
        freshFileProvider();
        View me = mine();
        Activity main = (Activity) me.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(me.findViewById(R.id.avatar_03));
        Screens.clickText(Screens.popup().getContentView(), "从相册选择");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/78");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg(400, 400)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Files.write(cached(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), jpeg(300, 200));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Screens.closeAll();
        // The success toast must still appear after the screens are gone.
        Stub.waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 47: with two houses the app asks which one
    @Test
    public void fitOutOrderOfOneOfMyHouses() throws Exception {
        // Two houses are bound, 102 first, and the picker lists them in that order.
        String other = order(ownHouse("102", "1003")).getString("address");
        JSONObject house = order(ownHouse("101", "1001"));
        View me = mine();
        click(me.findViewById(R.id.acv_one));
        View pop = Screens.popup().getContentView();
        // Laid out so the popup's list has children that can be read and tapped.
        Screens.layout(pop);
        ListView houses = pop.findViewById(R.id.pop_list_view);
        assertEquals(other + " | " + house.getString("address"), Stub.texts(houses));
        // Child 1 is the second house, 101.
        houses.performItemClick(houses.getChildAt(1), 1, 1);
        HardcoverActivity order = open(pop.findViewById(R.id.pop_sure), HardcoverActivity.class);
        // Confirming also switches the dashboard's current address to the chosen house.
        assertEquals(house.getString("address"), text(me, R.id.tv_addresses));
        Stub.waitFor(() -> text(order, R.id.tv_state).length() > 0);
        assertEquals(house.getString("address"), text(order, R.id.tv_address));
        // The order is in its unpaid state, which is why the payment button shows.
        assertEquals("北欧简约精装方案 待付款 ¥168000.00",
                text(order, R.id.tv_name) + " " + text(order, R.id.tv_state) + " " + text(order, R.id.tv_price));
        assertEquals(View.VISIBLE, order.findViewById(R.id.bt_payment).getVisibility());
        click(order.findViewById(R.id.iv));
        Intent scheme = Screens.next();
        assertEquals(PlanDetailsActivity.class.getName(), scheme.getComponent().getClassName());
        // The scheme screen receives the house's design 1001 and the order's id.
        assertEquals("1001 " + house.getString("orderid"), scheme.getStringExtra("designschemeid") + " " + scheme.getStringExtra("OrderID"));
    }

    // 48
    @Test
    public void payFitOutOrderEndsUnpaid() throws Exception {
        String aid = ownHouse("101", "1001");
        HardcoverActivity order = open(mine().findViewById(R.id.acv_one), HardcoverActivity.class);
        // The payment button becomes visible only once the order has loaded.
        Stub.waitFor(() -> order.findViewById(R.id.bt_payment).getVisibility() == View.VISIBLE);
        PaymentOrderActivity pay = open(order.findViewById(R.id.bt_payment), PaymentOrderActivity.class);
        // The payment screen's total is expected with one decimal place, unlike the two on the
        // order screen.
        assertEquals("¥168000.0", text(pay, R.id.tv_total));
        click(pay.findViewById(R.id.bt_sure));
        // Payment fails here, so the payment screen stays open.
        Stub.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The order's usertype is still "1" on the server after the failed payment.
        assertEquals("1", order(aid).getString("usertype"));
    }

    // 49
    @Test
    public void progressShowsStepsVrAndPhotos() throws Exception {
        ownHouse("101", "1001");
        ProgressActivity progress = open(mine().findViewById(R.id.acv_four), ProgressActivity.class);
        RecyclerView rv = progress.findViewById(R.id.rv);
        // A single step is expected for the newly bound house.
        Stub.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        Screens.layout(rv);
        View row = rv.getChildAt(0);
        // The step's date is expected to be today's, formatted at the time the test runs.
        assertEquals("施工时间: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " | 开工交底 | "
                + "    设计师与业主现场确认方案，施工队进场。 | VR全景", Stub.texts(row));
        Intent vr = open(row.findViewById(R.id.bt_vr), OneWebActivity.class).getIntent();
        assertEquals("http://staff.estate-service.example/vr/progress/start.html", vr.getStringExtra("Qjurl"));
        GridView gv = row.findViewById(R.id.gv);
        // A fresh view from the adapter is enough for the click listener. Position 1 is the second
        // of the two photos.
        gv.performItemClick(gv.getAdapter().getView(1, null, gv), 1, 1);
        Intent photo = Screens.next();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(2, photo.getStringArrayListExtra("mPics").size());
        // The photo screen receives both photos and opens at the tapped position.
        assertEquals(1, photo.getIntExtra("position", -1));
    }

    // 50
    @Test
    public void archiveOpensForMyOrder() throws Exception {
        String orderid = order(ownHouse("101", "1001")).getString("orderid");
        ArchivesActivity archives = archives();
        // The archive opens for the order of the bound house, passed on as an extra.
        assertEquals(orderid, archives.getIntent().getStringExtra("orderid"));
        assertEquals("精装档案", text(archives, R.id.tv_title));
    }

    // 51
    @Test
    public void drawingsShowAndSave() throws Exception {
        ownHouse("101", "1001");
        WaterElectricityActivity drawings = open(archives().findViewById(R.id.acv_one), WaterElectricityActivity.class);
        // The second group has two drawings, while the first and third have one each.
        Stub.waitFor(() -> ((GridView) drawings.findViewById(R.id.gv_two)).getAdapter().getCount() == 2);
        assertEquals(1, ((GridView) drawings.findViewById(R.id.gv_one)).getAdapter().getCount());
        assertEquals(1, ((GridView) drawings.findViewById(R.id.gv_three)).getAdapter().getCount());
        assertEquals(View.VISIBLE, drawings.findViewById(R.id.ll_two).getVisibility());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // bt_two saves the second group's drawings only.
        click(drawings.findViewById(R.id.bt_two));
        // Both files of the group must end up non-empty in the public Pictures directory.
        Stub.waitFor(() -> new File(dir, "dw_std_circuit1.png").length() > 0 && new File(dir, "dw_std_circuit2.png").length() > 0);
        Stub.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到" + dir));
        // A drawing from another group is not saved.
        assertFalse(new File(dir, "dw_std_water1.png").exists());
        // The saved bytes must equal the placeholder image kept with the stubs.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/placeholder.png")),
                Files.readAllBytes(new File(dir, "dw_std_circuit2.png").toPath()));
    }

    // 52
    @Test
    public void applianceManuals() throws Exception {
        ownHouse("101", "1001");
        InstructionsActivity manuals = open(archives().findViewById(R.id.acv_two), InstructionsActivity.class);
        RecyclerView rv = manuals.findViewById(R.id.rv);
        Stub.waitFor(() -> rv.getAdapter() != null);
        Screens.layout(rv);
        // Three manuals; child 1 opens the second one, the water heater.
        assertEquals("中央空调使用说明 | 燃气热水器使用说明 | 智能门锁使用说明", Stub.texts(rv));
        ElaborateActivity manual = open(rv.getChildAt(1), ElaborateActivity.class);
        assertEquals("燃气热水器使用说明", text(manual, R.id.tv_title));
        assertEquals("    燃气热水器安装在厨房阳台，使用时保持通风。", text(manual, R.id.tv_content));
        RecyclerView parts = manual.findViewById(R.id.rv);
        Screens.layout(parts);
        // The manual's sections, each a heading followed by its text.
        assertEquals("使用 |     使用前打开燃气阀门和进水阀，调节出水温度。 | 防冻 |     冬季长期不用请排空机内存水防冻。",
                Stub.texts(parts));
    }

    // 53
    @Test
    public void afterSalesTerms() throws Exception {
        ownHouse("101", "1001");
        AfterSalesActivity terms = open(archives().findViewById(R.id.acv_three), AfterSalesActivity.class);
        Stub.waitFor(() -> text(terms, R.id.tv_content_one).length() > 0);
        String shown = Stub.texts(terms.findViewById(R.id.tv_content_one).getRootView());
        // Separate parts of the whole screen's text are matched, so their order matters only
        // inside each part.
        assertTrue(shown, shown.contains("保修说明 | 自交房之日起，精装修工程按国家规定提供保修服务，保修期内非人为损坏免费维修。 | 维修方式 | "
                + "拨打物业服务热线4000000000报修，维修人员24小时内上门。"));
        assertTrue(shown, shown.contains("防水工程 | 渗漏 | 5年 | 卫生间、厨房、阳台 | 电气管线 | 线路故障 | 2年 | 不含灯具 | 查看更多 | 墙地面"));
        assertTrue(shown, shown.contains("厨房电器 | 功能故障 | 1年 | 按厂家保修"));
        // bt_one reveals its hidden block and hides itself.
        click(terms.findViewById(R.id.bt_one));
        assertEquals(View.VISIBLE, terms.findViewById(R.id.up_one).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.bt_one).getVisibility());
    }

    // 7
    @Test
    public void changePasswordThenLogIn() throws Exception {
        String phone = Stub.newUser(app);
        AlterPasswordActivity alter = open(setting().findViewById(R.id.rl_alter_password), AlterPasswordActivity.class);
        Stub.block("http");
        // Old, new and confirmation passwords, all six characters long.
        passwords(alter, "123456", "654321", "654321");
        Stub.waitFor(alter::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password logs in, and the server refuses the old one.
        assertEquals(0, Stub.api("index", "login", "LoginName", phone, "LoginPwd", "654321").getInt("Code"));
        assertEquals("密码错误", Stub.api("index", "login", "LoginName", phone, "LoginPwd", "123456").getString("Msg"));
    }

    // 7: the input checks and a wrong old password
    @Test
    public void changePasswordChecksAndRefusal() throws Exception {
        String phone = Stub.newUser(app);
        AlterPasswordActivity alter = open(setting().findViewById(R.id.rl_alter_password), AlterPasswordActivity.class);
        // Each row breaks one rule. The row pairing a six-character new password with a
        // five-character confirmation reports length, so length is checked before the two are
        // compared.
        String[][] refused = {
                {"", "654321", "654321", "请输入原密码"},
                {"12345", "654321", "654321", "密码不能少于6位"},
                {"123456", "", "654321", "请输入新密码"},
                {"123456", "65432", "65432", "密码不能少于6位"},
                {"123456", "654321", "", "请再次输入新密码"},
                {"123456", "654321", "65432", "密码不能少于6位"},
                {"123456", "654321", "654322", "两次输入的密码不一致"}};
        for (String[] r : refused) {
            passwords(alter, r[0], r[1], r[2]);
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // Seven characters pass the local checks, so the request reaches the server, which rejects
        // the old password.
        passwords(alter, "1234567", "654321", "654321");
        Stub.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alter.isFinishing());
        // The password is unchanged on the server.
        assertEquals(0, Stub.api("index", "login", "LoginName", phone, "LoginPwd", "123456").getInt("Code"));
    }

    // 8
    @Test
    public void changeLoginPhone() throws Exception {
        String phone = Stub.newUser(app);
        // The new user replaces the shared uid, read from the id the app stored under UserID.
        uid = PreferenceUtil.getPrefString(app, "UserID", "");
        // Keeps the last eight digits and swaps the first three for 158; an eleven-digit number
        // stays eleven digits.
        String newPhone = "158" + phone.substring(3);
        AlterPhoneActivity alter = open(setting().findViewById(R.id.rl_alter_phone), AlterPhoneActivity.class);
        Stub.block("http");
        phone(alter, newPhone, "123456");
        Stub.waitFor(alter::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The new number logs into the same account id, and the old number is no longer
        // registered.
        assertEquals(uid, Stub.api("index", "login", "LoginName", newPhone, "LoginPwd", "123456")
                .getJSONObject("Response").getString("id"));
        assertEquals("该手机号未注册", Stub.api("index", "login", "LoginName", phone, "LoginPwd", "123456").getString("Msg"));
    }

    // 8: the input checks and a wrong password
    @Test
    public void changePhoneChecksAndRefusal() throws Exception {
        String phone = Stub.newUser(app);
        AlterPhoneActivity alter = open(setting().findViewById(R.id.rl_alter_phone), AlterPhoneActivity.class);
        // Each row breaks one check: an empty number, a ten-digit number, an empty password, or a
        // five-character password.
        String[][] refused = {
                {"", "123456", "请输入手机号"},
                {"1580000000", "123456", "请输入正确的11位手机号"},
                {"15800000000", "", "请输入新密码"},
                {"15800000000", "12345", "密码不能少于6位"}};
        for (String[] r : refused) {
            phone(alter, r[0], r[1]);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // A valid new number with a wrong password reaches the server, which refuses it.
        phone(alter, "158" + phone.substring(3), "1234567");
        Stub.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alter.isFinishing());
        assertEquals(0, Stub.api("index", "login", "LoginName", phone, "LoginPwd", "123456").getInt("Code"));
    }

    // 47, 49, 50: with no house bound the fit-out entries only toast; the archive needs an order
    @Test
    public void noHouseBound() throws Exception {
        View me = mine();
        // The fit-out order, progress and archive entries each refuse with the same toast; each
        // one is reset first, so it is checked on its own.
        for (int id : new int[] {R.id.acv_one, R.id.acv_four, R.id.acv_seven}) {
            ShadowToast.reset();
            click(me.findViewById(id));
            assertEquals("请绑定门牌号!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Built directly, because the dashboard will not open it without a house.
        ArchivesActivity archives = build(ArchivesActivity.class, new Intent(app, ArchivesActivity.class));
        click(archives.findViewById(R.id.acv_one));
        assertEquals("请绑定门牌号!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // 47, 48, 53: a fit-out order and after-sales terms that did not load (the network was down) ignore the taps that need them
    @Test
    public void unloadedScreensIgnoreTaps() throws Exception {
        String aid = ownHouse("101", "1001");
        Stub.block("http");
        // Both screens are built with the network blocked, so their loads fail.
        HardcoverActivity order = build(HardcoverActivity.class, new Intent().putExtra("addressID", aid));
        AfterSalesActivity terms = build(AfterSalesActivity.class, null);
        // Two toasts, one for each failed load.
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 2);
        click(order.findViewById(R.id.iv));
        click(order.findViewById(R.id.bt_payment));
        // The three expand buttons stay visible because there are no terms to expand.
        for (int id : new int[]{R.id.bt_one, R.id.bt_two, R.id.bt_three}) {
            click(terms.findViewById(id));
            assertEquals(View.VISIBLE, terms.findViewById(id).getVisibility());
        }
        // Neither the plan image nor the payment button started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- the screens as the user reaches them

    /** MainActivity, fifth tab (FiveFragment), once the user's data has been shown. */
    private View mine() throws Exception {
        View me = Screens.tab(4).getView();
        // A filled username marks the dashboard as loaded.
        Stub.waitFor(() -> text(me, R.id.username_03).length() > 0);
        return me;
    }

    private SettingActivity setting() throws Exception {
        return open(mine().findViewById(R.id.btn_settting), SettingActivity.class);
    }

    private ArchivesActivity archives() throws Exception {
        return open(mine().findViewById(R.id.acv_seven), ArchivesActivity.class);
    }

    /**
     * Fills the three fields in order and submits; an empty string leaves its field empty.
     */
    private static void passwords(Activity a, String old, String pw, String confirm) {
        type(a, R.id.et_old_ps, old);
        type(a, R.id.et_new_ps, pw);
        type(a, R.id.et_confirm_ps, confirm);
        click(a.findViewById(R.id.tv_submit));
    }

    private static void phone(Activity a, String phone, String pw) {
        type(a, R.id.et_new_phone, phone);
        type(a, R.id.et_login_ps, pw);
        click(a.findViewById(R.id.tv_submit));
    }

    /** Taps the avatar, then the entry; AndPermission's PermissionActivity checks the rationale, then opens again to ask. */
    private Activity permissionDialog(View me, String entry) throws Exception {
        click(me.findViewById(R.id.avatar_03));
        Screens.clickText(Screens.popup().getContentView(), entry);
        // The first instance finishes at once, and the second is the one that asks.
        assertTrue(open(Screens.next(), PermissionActivity.class).isFinishing());
        return open(Screens.next(), PermissionActivity.class);
    }

    /** Drains the intents started for a result (the global record) and returns their actions. */
    private static java.util.List<String> startedForResult(Activity main) {
        java.util.List<String> actions = new java.util.ArrayList<>();
        // Reads until the record returns null, leaving it empty for later reads.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            actions.add(i.intent.getAction());
        }
        return actions;
    }

    /** FileProvider keeps its roots in a static map, and each Robolectric test has its own external cache dir. */
    private static void freshFileProvider() throws Exception {
        // getDeclaredField reaches the private static field. The map is shared by every
        // FileProvider in the process.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The file in the app's external cache behind a FileProvider uri of CropImageUtils. */
    private File cached(Uri uri) {
        // Only the last path segment is used, so the file is expected to sit directly in the cache
        // dir.
        return new File(app.getExternalCacheDir(), uri.getLastPathSegment());
    }

    private static int avatarSize(View me) {
        // getCurrent() unwraps a container drawable to the one being shown.
        android.graphics.drawable.Drawable d = ((ImageView) me.findViewById(R.id.avatar_03)).getDrawable();
        // Returns -1 while no Glide bitmap is shown, so callers keep polling.
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) d.getCurrent()).getBitmap().getWidth() : -1;
    }

    /** A real JPEG file of the given size (as a camera or the crop app would write). */
    private static byte[] jpeg(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The pixels keep their default values; only the size and being a valid JPEG matter.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    // ---- the server's side

    /** The fit-out order of a house as the server holds it. */
    private static JSONObject order(String addressID) throws Exception {
        // The first order in the server's response for the address.
        return Stub.api("Setting", "getZhuDerShow", "addressID", addressID).getJSONArray("Response").getJSONObject(0);
    }
}
