/*
 * Robolectric tests for account flows: the guide on a first start, splash routing, login,
 * registration with an SMS code, password reset and log out. setUp calls Stub.start and tearDown
 * closes every screen. Users come from Stub.newUser, which leaves them logged in, and
 * loggedOutUser then blanks the stored UserID and houseID. Tests of refused input loop over tables
 * whose last column is the toast expected for that row. Success paths check the next started
 * activity, which earlier screens finished, and the preferences the app writes.
 */
package com.zennerel.sy.yj;

import static com.zennerel.sy.yj.Screens.build;
import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.text;
import static com.zennerel.sy.yj.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zennerel.sy.yj.activity.ForgetPasswordActivity;
import com.zennerel.sy.yj.activity.GuideActivity;
import com.zennerel.sy.yj.activity.LoginActivity;
import com.zennerel.sy.yj.activity.MainActivity;
import com.zennerel.sy.yj.activity.RegisterActivity;
import com.zennerel.sy.yj.activity.SettingActivity;
import com.zennerel.sy.yj.activity.SplashActivity;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.BuildingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6: guide, splash routing, login, register, forgotten password and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Application used for strings, preferences and the shadow that records started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Stub.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Closing every screen after each test keeps activities started by one test out of the
        // next test's checks.
        Screens.closeAll();
    }

    // 1
    @Test
    public void guideOnFirstRunLeadsToLogin() throws Exception {
        // Preferences start empty in each Robolectric test, so without the guide flag the splash
        // must route to GuideActivity.
        build(SplashActivity.class, null);
        GuideActivity guide = open(Screens.next(), GuideActivity.class);
        ViewPager vp = guide.findViewById(R.id.vp);
        assertEquals(4, vp.getAdapter().getCount());
        // Pages 1 to 3 are shown in turn, so the experience button is clicked only after all four
        // pages (0 to 3) have been visited.
        for (int i = 1; i < 4; i++) {
            vp.setCurrentItem(i);
            Stub.waitFor(() -> true);
        }
        click(guide.findViewById(R.id.bt_experience));
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The guide flag must be saved, so later starts skip the guide.
        assertTrue(PreferenceUtil.getPrefBoolean(app, "key_has_guide", false));
    }

    // 2
    @Test
    public void splashResumesTheSession() throws Exception {
        Stub.newUser(app);
        // build with a null intent creates the splash directly; a stored session must route to
        // MainActivity and finish the splash.
        SplashActivity splash = build(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // 2: Back during the splash leaves the app: nothing opens when the delay ends
    @Test
    public void backDuringSplashOpensNothing() throws Exception {
        Stub.newUser(app);
        // Back is pressed on the splash, all screens are closed, and the test sleeps 4.5 s of real
        // time past the splash delay; no activity may have been started afterwards.
        build(SplashActivity.class, null).onBackPressed();
        Screens.closeAll();
        Thread.sleep(4500);
        Stub.waitFor(() -> true);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // 3
    @Test
    public void loginAfterChoosingBuilding() throws Exception {
        String phone = loggedOutUser();
        LoginActivity login = build(LoginActivity.class, null);
        // Row 1 of the building dialog is 锦绣家园, whose house id the login must store as 2.
        chooseBuilding(login, 1);
        assertEquals("锦绣家园", text(login, R.id.house_name));
        type(login, R.id.username, phone);
        type(login, R.id.password, "123456");
        Stub.block("http");
        click(login.findViewById(R.id.app_sign_in_bt));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The stored UserID must equal the id the login API returns for the same phone and
        // password.
        assertEquals(idOf(phone, "123456"), PreferenceUtil.getPrefString(app, "UserID", ""));
        assertEquals("2", PreferenceUtil.getPrefString(app, "houseID", ""));
    }

    // 3: input checks, a lost network and a wrong password
    @Test
    public void loginChecksAndWrongPassword() throws Exception {
        String phone = loggedOutUser();
        LoginActivity login = build(LoginActivity.class, null);
        type(login, R.id.username, phone);
        type(login, R.id.password, "123456");
        // Phone and password are valid but no building is chosen, so the login is refused with
        // no_select_house.
        click(login.findViewById(R.id.app_sign_in_bt));
        assertEquals(app.getString(R.string.no_select_house), ShadowToast.getTextOfLatestToast());
        chooseBuilding(login, 0);
        // Each row holds phone, password and expected toast. The first row drops the phone's first
        // character; the second uses a five-character password, one short of 123456.
        String[][] refused = {
                {phone.substring(1), "123456", app.getString(R.string.no_user_name)},
                {phone, "12345", app.getString(R.string.no_pass_word)}};
        for (String[] r : refused) {
            type(login, R.id.username, r[0]);
            // Typing a new phone must clear the password field, so each row starts with the
            // password empty.
            assertEquals("", text(login, R.id.password));
            type(login, R.id.password, r[1]);
            click(login.findViewById(R.id.app_sign_in_bt));
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.password, "123456");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the login must be refused with no_net_work; the saved NetworkInfo
        // is restored right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(login.findViewById(R.id.app_sign_in_bt));
        assertEquals(app.getString(R.string.no_net_work), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // While Stub.block("https") is in effect the login must end with request_error and the
        // progress dialog closed.
        Stub.block("https");
        click(login.findViewById(R.id.app_sign_in_bt));
        Stub.waitFor(() -> app.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Stub.block(null);
        type(login, R.id.password, "654321");
        click(login.findViewById(R.id.app_sign_in_bt));
        // The server's wrong-password message is shown unchanged, the screen stays open and no
        // UserID is stored.
        Stub.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtil.getPrefString(app, "UserID", ""));
    }

    // 4
    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        RegisterActivity reg = open(login.findViewById(R.id.register), RegisterActivity.class);
        String phone = freePhone();
        type(reg, R.id.user_name, "新业主");
        // Requesting a code must start the resend countdown and disable the phone field.
        String code = requestCode(reg, phone);
        assertTrue(text(reg, R.id.get_code).startsWith("重新发送("));
        assertFalse(reg.findViewById(R.id.user_phone).isEnabled());
        type(reg, R.id.verification_code, code);
        type(reg, R.id.password, "abc123");
        chooseBuilding(reg, 1);
        assertEquals("锦绣家园", text(reg, R.id.house_name));
        Stub.block("http");
        click(reg.findViewById(R.id.app_sign_in_bt));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        // Registration also finishes the login screen that opened it, and stores UserID, houseID 2
        // and the phone as USERNAME.
        assertTrue(login.isFinishing());
        String uid = idOf(phone, "abc123");
        assertEquals(uid, PreferenceUtil.getPrefString(app, "UserID", ""));
        assertEquals("2", PreferenceUtil.getPrefString(app, "houseID", ""));
        assertEquals(phone, PreferenceUtil.getPrefString(app, "USERNAME", ""));
        // The nickname typed at registration must appear as the name in the user's profile from
        // the API.
        JSONObject me = Stub.api("Setting", "getUserInfoCenter", "UserID", uid).getJSONObject("Response");
        assertEquals("新业主", me.getString("name"));
    }

    // 4: input checks, another phone than the code's, a wrong code and a phone already registered
    @Test
    public void registerChecksAndTakenPhone() throws Exception {
        // taken is a registered phone whose owner is logged out on this device.
        String taken = loggedOutUser();
        RegisterActivity reg = build(RegisterActivity.class, null);
        // A 10-digit phone is refused with no_num when asking for a code.
        type(reg, R.id.user_phone, "1380000000");
        click(reg.findViewById(R.id.get_code));
        assertEquals(app.getString(R.string.no_num), ShadowToast.getTextOfLatestToast());
        // Columns: name, phone, code, password, expected toast. Each row leaves exactly one check
        // failing, in turn: empty name, empty phone, empty code, a five-character password, and
        // finally no building with every field valid.
        String[][] refused = {
                {"", taken, "1234", "abc123", app.getString(R.string.no_nick_name)},
                {"老业主", "", "1234", "abc123", app.getString(R.string.user_name)},
                {"老业主", taken, "", "abc123", app.getString(R.string.code)},
                {"老业主", taken, "1234", "abc12", app.getString(R.string.no_pass_word)},
                {"老业主", taken, "1234", "abc123", app.getString(R.string.no_select_house)}};
        for (String[] r : refused) {
            fill(reg, r[0], r[1], r[2], r[3]);
            click(reg.findViewById(R.id.app_sign_in_bt));
            assertEquals(r[4], ShadowToast.getTextOfLatestToast());
        }
        chooseBuilding(reg, 0);
        // The code is requested for the taken phone; submitting it with a different free phone
        // must be refused with check_phone.
        String code = requestCode(reg, taken);
        fill(reg, "老业主", freePhone(), code, "abc123");
        click(reg.findViewById(R.id.app_sign_in_bt));
        assertEquals(app.getString(R.string.check_phone), ShadowToast.getTextOfLatestToast());
        // The wrong code is whichever of 0000 and 0001 differs from the real one, so it can never
        // match by chance.
        fill(reg, "老业主", taken, code.equals("0000") ? "0001" : "0000", "abc123");
        click(reg.findViewById(R.id.app_sign_in_bt));
        Stub.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        // With the right code the server still refuses the already registered phone, so nothing
        // starts and no UserID is stored.
        fill(reg, "老业主", taken, code, "abc123");
        click(reg.findViewById(R.id.app_sign_in_bt));
        Stub.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("", PreferenceUtil.getPrefString(app, "UserID", ""));
    }

    // 5
    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        String phone = loggedOutUser();
        LoginActivity login = build(LoginActivity.class, null);
        // R.id.textView on the login screen opens the password reset page.
        ForgetPasswordActivity forget = open(login.findViewById(R.id.textView), ForgetPasswordActivity.class);
        type(forget, R.id.username, phone);
        click(forget.findViewById(R.id.get_code));
        type(forget, R.id.verification_code, Screens.smsCode(phone));
        type(forget, R.id.new_password, "654321");
        type(forget, R.id.sure_password, "654321");
        Stub.block("http");
        click(forget.findViewById(R.id.bt_next));
        // A successful reset must open a new LoginActivity and finish both the old login screen
        // and the reset screen.
        LoginActivity again = open(Screens.next(), LoginActivity.class);
        Stub.block(null);
        assertEquals(app.getString(R.string.set_pass_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(forget.isFinishing());
        // The old password must now fail at the login API.
        assertEquals("密码错误", Stub.api("index", "login", "LoginName", phone, "LoginPwd", "123456").getString("Msg"));
        // The new login screen arrives with the phone and the new password already filled in, so
        // only a building is chosen before signing in.
        assertEquals(phone, text(again, R.id.username));
        assertEquals("654321", text(again, R.id.password));
        chooseBuilding(again, 0);
        click(again.findViewById(R.id.app_sign_in_bt));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertEquals(idOf(phone, "654321"), PreferenceUtil.getPrefString(app, "UserID", ""));
    }

    // 5: input checks and new passwords that differ
    @Test
    public void resetChecksAndMismatchedPasswords() throws Exception {
        String phone = loggedOutUser();
        ForgetPasswordActivity forget = build(ForgetPasswordActivity.class, null);
        // A 7-digit phone is refused with no_user_name when asking for a code.
        type(forget, R.id.username, "1380000");
        click(forget.findViewById(R.id.get_code));
        assertEquals(app.getString(R.string.no_user_name), ShadowToast.getTextOfLatestToast());
        // Columns: phone, code, new password, confirmation, expected toast; the last row's two
        // passwords differ in their final digit.
        String[][] refused = {
                {"", "1234", "654321", "654321", app.getString(R.string.user_name)},
                {phone, "", "654321", "654321", app.getString(R.string.code)},
                {phone, "1234", "", "654321", app.getString(R.string.new_password)},
                {phone, "1234", "654321", "", app.getString(R.string.sure_password)},
                {phone, "1234", "654321", "654320", app.getString(R.string.pass_diffcute)}};
        for (String[] r : refused) {
            type(forget, R.id.username, r[0]);
            type(forget, R.id.verification_code, r[1]);
            type(forget, R.id.new_password, r[2]);
            type(forget, R.id.sure_password, r[3]);
            click(forget.findViewById(R.id.bt_next));
            assertEquals(r[4], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(forget.isFinishing());
        // The old password still logs in with Code 0, so none of the refused attempts changed it.
        assertEquals(0, Stub.api("index", "login", "LoginName", phone, "LoginPwd", "123456").getInt("Code"));
    }

    // 6
    @Test
    public void logOutFromSettings() throws Exception {
        Stub.newUser(app);
        // Tab 4 is hosted by MainActivity, which must be finished along with settings on log out.
        MainActivity main = (MainActivity) Screens.tab(4).getActivity();
        SettingActivity setting = open(main.findViewById(R.id.btn_settting), SettingActivity.class);
        click(setting.findViewById(R.id.tv_exit));
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        // Log out blanks UserID but leaves houseID as 1; a new splash then routes to login.
        assertEquals("", PreferenceUtil.getPrefString(app, "UserID", ""));
        assertEquals("1", PreferenceUtil.getPrefString(app, "houseID", ""));
        build(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    // ---- helpers

    /** A registered user (password 123456) who is not logged in on this device. */
    private String loggedOutUser() throws Exception {
        // Stub.newUser leaves the user logged in, so UserID and houseID are blanked to make the
        // app treat the user as logged out.
        String phone = Stub.newUser(app);
        PreferenceUtil.setPrefString(app, "UserID", "");
        PreferenceUtil.setPrefString(app, "houseID", "");
        return phone;
    }

    /**
     * Counter seeded from the clock's low seven digits and raised by one on each call, so runs
     * started at different times tend to use different phones; seed 1234567 makes the next phone
     * 15801234568.
     */
    private static long phones = System.currentTimeMillis() % 10000000L;

    /** A phone nobody has registered yet. */
    private static String freePhone() {
        return "158" + String.format("%08d", ++phones);
    }

    /** Taps the building field and picks the row at position in BuildingDialog. */
    private static void chooseBuilding(Activity a, int position) throws Exception {
        // Opens BuildingDialog by tapping the house field and waits until it is showing.
        click(a.findViewById(R.id.house_name));
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BuildingDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's views are laid out first, so the ListView has child rows to click.
        Screens.layout(d.getWindow().getDecorView());
        ListView lv = d.findViewById(R.id.lv_building);
        // position serves as the child index, the adapter position and the id, so it only matches
        // rows visible from the top of the list.
        lv.performItemClick(lv.getChildAt(position), position, position);
        Stub.waitFor(() -> !d.isShowing());
    }

    private static String requestCode(RegisterActivity reg, String phone) throws Exception {
        type(reg, R.id.user_phone, phone);
        click(reg.findViewById(R.id.get_code));
        // The code is read for the phone just typed, after get_code was clicked.
        return Screens.smsCode(phone);
    }

    private static void fill(RegisterActivity reg, String name, String phone, String code, String password) {
        type(reg, R.id.user_name, name);
        type(reg, R.id.user_phone, phone);
        type(reg, R.id.verification_code, code);
        type(reg, R.id.password, password);
    }

    /**
     * Logs in through the API and returns the id from Response, the value the app should have
     * stored as UserID.
     */
    private static String idOf(String phone, String password) throws Exception {
        return Stub.api("index", "login", "LoginName", phone, "LoginPwd", password).getJSONObject("Response").getString("id");
    }
}
