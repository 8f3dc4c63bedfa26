/*
 * Drives the fifth tab of the main screen against the stubbed server. Each test reads the expected
 * data straight from the server API through Stub.api, opens the screens by clicking, and checks
 * that the views show the same values. The message test compares the tab's count label and the
 * message list with getmsglist, then checks that expanding a row changes its read state both on
 * screen and on the server. The event tests compare the event list and one detail page with
 * getactivitylist and getactivityshow. The last test stores an unknown UserID so the server's
 * refusal reaches both screens.
 */
package com.zennerel.sy.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zennerel.sy.yj.Screens.click;
import static com.zennerel.sy.yj.Screens.open;
import static com.zennerel.sy.yj.Screens.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.ActivityActivity;
import com.zennerel.sy.yj.activity.DetailActivity;
import com.zennerel.sy.yj.activity.MessageActivity;
import com.zennerel.sy.yj.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 65-67: my messages and the building's events, from the fifth tab of MainActivity. */
public class MessageEventTest extends OwnerCase {

    // 65: a new user has the welcome messages the server seeds at registration, all unread
    @Test
    public void expandingMarksMessageRead() throws Exception {
        // This snapshot is taken before the screen opens; the final check on type calls messages()
        // again, so it reads the server's state after the click.
        JSONArray mine = messages();
        View five = Screens.tab(4).getView();
        TextView count = five.findViewById(R.id.tv_message);
        // The tab's counter is filled asynchronously, so the test waits for it to equal the number
        // of seeded messages instead of asserting at once.
        Stub.waitFor(() -> String.valueOf(mine.length()).equals(count.getText().toString()));
        MessageActivity list = open(five.findViewById(R.id.ll_message), MessageActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        Stub.waitFor(() -> rv.getChildCount() == mine.length());
        View row = rv.getChildAt(0);
        assertEquals(mine.getJSONObject(0).getString("title"), text(row, R.id.tv_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_point).getVisibility());
        // Before the click the row is collapsed: the red point marks it unread and its content is
        // hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_content).getVisibility());
        click(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_content).getVisibility());
        assertTrue(((CheckedTextView) row.findViewById(R.id.ctv)).isChecked());
        assertEquals(mine.getJSONObject(0).getString("content"), text(row, R.id.tv_content));
        // The red point is awaited rather than asserted, because it may clear later than the
        // expansion. A fresh messages() call then confirms that the server stored type "1" for the
        // first message.
        Stub.waitFor(() -> row.findViewById(R.id.red_point).getVisibility() == View.GONE);
        assertEquals("1", messages().getJSONObject(0).getString("type"));
    }

    // 66
    @Test
    public void eventListOfMyBuilding() throws Exception {
        // Events are requested for BuildingID 1, the building whose list the owner's screen is
        // expected to show.
        JSONArray events = Stub.api("Setting", "getactivitylist", "BuildingID", "1").getJSONArray("Response");
        ListView lv = events().findViewById(R.id.lv);
        assertEquals(events.length(), lv.getAdapter().getCount());
        for (int i = 0; i < events.length(); i++) {
            // Each row is expected to read as its one-based position and the event name, separated
            // by " | ". For example, child 0 reads "1 | " followed by the first event's name.
            assertEquals((i + 1) + " | " + events.getJSONObject(i).getString("name"), Stub.texts(lv.getChildAt(i)));
        }
    }

    // 67
    @Test
    public void eventDetail() throws Exception {
        ActivityActivity events = events();
        ListView lv = events.findViewById(R.id.lv);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        DetailActivity detail = open(Screens.next(), DetailActivity.class);
        // The ActivityID that the list put on the intent is used to ask the server for the same
        // event, so the page is checked against that event wherever it sits in the list.
        String id = detail.getIntent().getStringExtra("ActivityID");
        JSONObject e = Stub.api("Setting", "getactivityshow", "ActivityID", id).getJSONObject("Response");
        View page = detail.findViewById(android.R.id.content);
        // A non-empty title marks that the detail reply has been applied; the four labels are
        // checked only after that.
        Stub.waitFor(() -> text(page, R.id.tv_title_one).length() > 0);
        assertEquals(e.getString("name"), text(page, R.id.tv_title_one));
        assertEquals("活动介绍:  " + e.getString("content"), text(page, R.id.tv_one));
        assertEquals("活动时间:  " + e.getString("timestart") + " - " + e.getString("timeend"), text(page, R.id.tv_title_two));
        assertEquals("活动内容:  " + e.getString("pictext"), text(page, R.id.tv_two));
    }

    // 65: the server refuses the list of a user it does not know, and the screen shows its Msg
    @Test
    public void unknownUserGetsNoMessages() throws Exception {
        // "0" as UserID is a user the server does not know, so the tab's request and the list's
        // request are both refused.
        PreferenceUtil.setPrefString(app, "UserID", "0");
        View five = Screens.tab(4).getView();
        Stub.waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts here makes the second wait prove that the list screen shows the
        // refusal itself, not the tab's earlier toast.
        ShadowToast.reset();
        MessageActivity list = open(five.findViewById(R.id.ll_message), MessageActivity.class);
        Stub.waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // When the list request is refused, the list's RecyclerView is left without an adapter.
        assertNull(((RecyclerView) list.findViewById(R.id.rv)).getAdapter());
    }

    /** The fifth tab's "社区活动", with its list shown. */
    private ActivityActivity events() throws Exception {
        View five = Screens.tab(4).getView();
        ActivityActivity events = open(five.findViewById(R.id.all_activity), ActivityActivity.class);
        ListView lv = events.findViewById(R.id.lv);
        // Waits until the list has at least one row and every adapter item has a laid-out child,
        // so callers can index child views directly.
        Stub.waitFor(() -> lv.getChildCount() > 0 && lv.getChildCount() == lv.getAdapter().getCount());
        return events;
    }

    /**
     * The user's messages as the server holds them, for the uid this case runs as.
     */
    private JSONArray messages() throws Exception {
        return Stub.api("Setting", "getmsglist", "UserID", uid).getJSONArray("Response");
    }
}
