/*
 * Robolectric tests that start from the fifth MainActivity tab, open the about and settings
 * screens by clicking their entries, and check the dial intent and the web page, feedback
 * submission, the update toast and cache clearing. Where a result appears later, the tests poll
 * with Stub.waitFor, and they read stored records back through Stub.api.
 */
package com.zennerel.sy.yj;

import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.AboutYiJiaActivity;
import com.zennerel.sy.yj.activity.FeedbackActivity;
import com.zennerel.sy.yj.activity.IntroductionActivity;
import com.zennerel.sy.yj.activity.SettingActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Jobs 68-71: about us, feedback, update check and clearing the cache, from the fifth tab of MainActivity. */
public class AboutFeedbackTest extends OwnerCase {

    // 68
    @Test
    public void aboutUsCallAndIntroPage() throws Exception {
        AboutYiJiaActivity about = open(mine().findViewById(R.id.acv_five), AboutYiJiaActivity.class);
        // The phone text is polled before the other fields are read, since it is filled in after
        // the screen opens.
        Stub.waitFor(() -> text(about, R.id.tv_phone).equals("4000000000"));
        assertEquals("QQ800012345", text(about, R.id.tv_qq));
        // Tapping the number must produce an ACTION_DIAL intent with a tel: URI, which opens the
        // dialer rather than placing a call.
        click(about.findViewById(R.id.tv_phone));
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        IntroductionActivity intro = open(about.findViewById(R.id.bt), IntroductionActivity.class);
        WebView web = intro.findViewById(R.id.web_view);
        assertEquals("http://staff.estate-service.example/H5/about/index.html", shadowOf(web).getLastLoadedUrl());
    }

    // 69: an empty text is refused, then the feedback is sent
    @Test
    public void sendFeedback() throws Exception {
        FeedbackActivity feedback = open(setting().findViewById(R.id.rl_feedback), FeedbackActivity.class);
        // First submit with the text empty: the opinion toast appears and the screen stays open.
        click(feedback.findViewById(R.id.tv_submit));
        assertEquals(app.getString(R.string.opinion), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((TextView) feedback.findViewById(R.id.et_opinion)).setText("  电梯间灯不亮  ");
        click(feedback.findViewById(R.id.tv_submit));
        Stub.waitFor(feedback::isFinishing);
        assertEquals(app.getString(R.string.opinion_success), ShadowToast.getTextOfLatestToast());
        // Exactly one stored entry shows that the refused empty submit sent nothing and the second
        // submit sent once.
        JSONArray sent = Stub.api("admin", "getfeedback", "UserID", uid).getJSONArray("Response");
        assertEquals(1, sent.length());
        assertEquals("电梯间灯不亮", sent.getJSONObject(0).getString("content"));
    }

    // 70
    @Test
    public void checkForUpdateShowsNewerVersion() throws Exception {
        click(setting().findViewById(R.id.set_check_update));
        Stub.waitFor(() -> "请到应用市场下载1.0.2".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 71: cancelling keeps the cache, confirming empties it
    @Test
    public void clearCacheAfterConfirmation() throws Exception {
        // Writes 2048 bytes under the cache directory, which the settings screen must report as
        // 2.00KB (2048 / 1024 = 2).
        File cached = new File(app.getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = setting();
        assertEquals("2.00KB", text(setting, R.id.tv_cache));
        click(setting.findViewById(R.id.rl_cache));
        // Cancel in the confirmation dialog must close it without deleting the file.
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertTrue(cached.exists());
        click(setting.findViewById(R.id.rl_cache));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cached.exists());
        // The size label is read only after the main looper has idled for one second of simulated
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0K", text(setting, R.id.tv_cache));
    }

    /**
     * Root view of tab index 4, the fifth tab, which holds the about and settings entries.
     */
    private View mine() throws Exception {
        return Screens.tab(4).getView();
    }

    /** MainActivity, fifth tab, then "设置". */
    private SettingActivity setting() throws Exception {
        return open(mine().findViewById(R.id.btn_settting), SettingActivity.class);
    }
}
