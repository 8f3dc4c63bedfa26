/*
 * Drives the house-inspection screens through Robolectric and checks what they send against the
 * stub server. The rating tests open AddYJActivity from the fifth tab, reach each item's row with
 * row(), tap stars taken from STARS and submit. The server's record is then read back with info().
 * The result tests write a rating straight through the API in openResult, then open GetYJActivity,
 * whose lit stars are counted by lit(). A house must be bound with ownHouse first, because without
 * one the entry only shows a toast.
 */
package com.zennerel.sy.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.AddYJActivity;
import com.zennerel.sy.yj.activity.GetYJActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 54-56: rating the inspection items of my house, the result, and sharing it, from the fifth tab's "验家". */
public class InspectionTest extends OwnerCase {
    /**
     * Ordered by count, so STARS[n - 1] is the view for n stars; lit() checks each of the five in
     * turn.
     */
    private static final int[] STARS = {R.id.iv_star_one, R.id.iv_star_two, R.id.iv_star_three, R.id.iv_star_four,
            R.id.iv_star_five};

    // 54
    @Test
    public void rateEveryItem() throws Exception {
        String aid = ownHouse("101", "1001");
        AddYJActivity add = open(inspect(), AddYJActivity.class);
        int[] given = {5, 4, 3, 4};
        // Only the first three items are rated here, so the first submit finds the fourth unrated
        // and is refused.
        for (int i = 0; i < 3; i++) {
            // given[i] - 1 picks the star; for example a rating of 5 taps STARS[4], the fifth
            // star.
            click(row(add, i).findViewById(STARS[given[i] - 1]));
        }
        assertEquals("非常满意,无可挑剔", ((TextView) row(add, 0).findViewById(R.id.tv_el)).getText().toString());
        ((TextView) row(add, 0).findViewById(R.id.et_content)).setText("客厅很好");
        click(add.findViewById(R.id.bt_sure));
        // The app refuses the submit itself, and the zero average read from the server confirms
        // that nothing was stored.
        assertEquals("请全部评论后提交!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, info(aid).getInt("avgAppraise"));
        // Rating the fourth item completes the list, while items 1 and 2 still have no comment
        // text.
        click(row(add, 3).findViewById(STARS[given[3] - 1]));
        ((TextView) row(add, 3).findViewById(R.id.et_content)).setText("卫生间漏水");
        click(add.findViewById(R.id.bt_sure));
        Stub.waitFor(add::isFinishing);
        Intent next = Screens.next();
        assertEquals(GetYJActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(aid, next.getStringExtra("addressID"));
        JSONObject r = info(aid);
        // The stored average of 5, 4, 3 and 4 is 16 / 4 = 4.
        assertEquals(4, r.getInt("avgAppraise"));
        // Items left without a comment are expected to carry the no-comment text rather than an
        // empty string.
        String[] said = {"客厅很好", "暂无评论!", "暂无评论!", "卫生间漏水"};
        for (int i = 0; i < 4; i++) {
            // The first comment of each item holds its stars and text, and both are compared
            // together as "stars text".
            JSONObject c = r.getJSONArray("java").getJSONObject(i).getJSONArray("comments").getJSONObject(0);
            assertEquals(given[i] + " " + said[i], c.getString("appraise") + " " + c.getString("appraisecontent"));
        }
    }

    // 54: the view of a rated and commented row, reused for another item as the list scrolls, shows that item's own stars and comment
    @Test
    public void reusedRowShowsItsOwnItem() throws Exception {
        ownHouse("101", "1001");
        AddYJActivity add = open(inspect(), AddYJActivity.class);
        View rated = row(add, 0);
        click(rated.findViewById(R.id.iv_star_five));
        ((TextView) rated.findViewById(R.id.et_content)).setText("客厅很好");
        RecyclerView rv = add.findViewById(R.id.rv);
        rv.setItemViewCacheSize(0); // no spare views kept: a row scrolled off is the next one shown, in a 50px viewport
        // Scrolling to 1 and then to 2, with a layout pass each time, pushes row 0 out of the 50px
        // viewport so its view can be bound to position 2.
        for (int i = 1; i <= 2; i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 50);
        }
        // It is the same view object, so the checks below prove that binding item 2 cleared the
        // stars, label and comment left over from item 0.
        assertSame(rated, rv.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(0, lit(rated));
        assertEquals(View.GONE, rated.findViewById(R.id.tv_el).getVisibility());
        assertEquals("", ((TextView) rated.findViewById(R.id.et_content)).getText().toString());
    }

    // 55
    @Test
    public void resultShowsTheRating() throws Exception {
        GetYJActivity result = openResult(ownHouse("101", "1001"), "1|2|5|4", "墙面开裂|门有划痕|很满意|暂无评论!");
        // The header's stars show the average of 1, 2, 5 and 4, which is 12 / 4 = 3.
        assertEquals(3, lit(result.findViewById(R.id.parent)));
        RecyclerView rv = result.findViewById(R.id.rv);
        String[] shown = {"评价: 墙面开裂", "评价: 门有划痕", "评价: 很满意", "评价: 暂无评论!"};
        int[] stars = {1, 2, 5, 4};
        for (int i = 0; i < 4; i++) {
            // Each row's label puts a fixed prefix before the stored comment, and its lit stars
            // match that item's stored rating.
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(shown[i], ((TextView) v.findViewById(R.id.tv_el)).getText().toString());
            assertEquals(stars[i], lit(v));
        }
    }

    // 56: the WeChat OpenSDK is absent, so the share fails; the app's listener ignores that and the popup just closes
    @Test
    public void shareFailsQuietlyWithoutWeChat() throws Exception {
        GetYJActivity result = openResult(ownHouse("101", "1001"), "3|3|3|3", "a|b|c|d");
        for (int option : new int[] {R.id.ll_wx, R.id.ll_pyq}) {
            click(result.findViewById(R.id.ll_share));
            PopupWindow popup = Screens.popup();
            assertTrue(popup.isShowing());
            // The log is cleared for each option, so the check below sees only the send attempt
            // made by this tap.
            ShadowLog.clear();
            click(popup.getContentView().findViewById(option));
            assertFalse(popup.isShowing());
            assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                    .anyMatch(l -> l.msg.startsWith("sendReq failed")));
        }
        // Neither tap raised a toast or started a screen, and the result screen is still open.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(result.isFinishing());
    }

    // 54: without a house the fifth tab refuses to inspect
    @Test
    public void noHouseNoInspection() throws Exception {
        click(inspect());
        // Polled rather than read at once, so a toast posted after the click returns still counts.
        Stub.waitFor(() -> "请绑定门牌号!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- the screens

    private View inspect() throws Exception {
        // Tab index 4 is the fifth tab, and acv_three is its inspection entry.
        return Screens.tab(4).getView().findViewById(R.id.acv_three);
    }

    /** Rates the house through the API, then opens the result from the fifth tab (avgAppraise > 0 leads to GetYJ). */
    private GetYJActivity openResult(String aid, String appraise, String content) throws Exception {
        // Code 0 means success. The ratings, comments, spaceid and inspectedid values match up by
        // their position in the pipe-separated lists.
        assertEquals(0, Stub.api("Setting", "addExaminerInfo", "UserID", uid, "addressID", aid, "appraise", appraise,
                "appraisecontent", content, "spaceid", "1|2|3|4", "inspectedid", "11|21|31|41").getInt("Code"));
        GetYJActivity result = open(inspect(), GetYJActivity.class);
        RecyclerView rv = result.findViewById(R.id.rv);
        // The rows are bound only after the record arrives, so layout is repeated until all four
        // exist.
        Stub.waitFor(() -> {
            Screens.layout(rv);
            return rv.getChildCount() == 4;
        });
        return result;
    }

    /** The row of item i, scrolled into view. */
    private static View row(AddYJActivity add, int i) throws Exception {
        RecyclerView rv = add.findViewById(R.id.rv);
        // A row that is off screen has no holder until it has been laid out in view, so the lookup
        // is retried after each layout.
        rv.scrollToPosition(i);
        Stub.waitFor(() -> {
            Screens.layout(rv);
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** How many of the five stars under v are lit. */
    private static int lit(View v) {
        int n = 0;
        for (int id : STARS) {
            // A star counts as lit only when its background was created from star_sl_big; any
            // other drawable counts as unlit.
            if (shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.star_sl_big) {
                n++;
            }
        }
        return n;
    }

    // ---- the server's side

    private JSONObject info(String aid) throws Exception {
        // Reads the inspection record the server holds for the address, as both the refusal check
        // and the success check need.
        return Stub.api("Setting", "getExaminerinfo", "addressID", aid).getJSONObject("Response");
    }
}
