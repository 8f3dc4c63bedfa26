package com.zennerel.sy.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support: opens the app's screens as a user reaches them, taps, and reads popups and the SMS stand-in's codes. */
public final class Screens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** Creates, starts and resumes a screen; closeAll() ends it. */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        idle();
        return c.get();
    }

    /**
     * Ends every screen built since the last call (for @After), so that none stays registered with a stand-in. A tap that
     * threw leaves ButterKnife's taps off (a posted runnable turns them on, and the looper is reset): they are turned on.
     */
    public static void closeAll() throws Exception {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        OPEN.clear();
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
    }

    /** Recreates a screen built here, as a rotation does, and returns the new instance. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == activity) {
                c.recreate();
                idle();
                return (T) c.get();
            }
        }
        throw new AssertionError("not built by Screens");
    }

    /** The fragments with a view (tabs) of a screen, in the order added, each with whether it shows. */
    public static String tabs(FragmentActivity a) {
        List<String> tabs = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                tabs.add(f.getTag() + (f.isHidden() ? " hidden" : " shown"));
            }
        }
        return tabs.toString();
    }

    /** MainActivity with the bottom tab at position tapped; returns that tab's fragment once its view exists. */
    public static Fragment tab(int position) throws Exception {
        MainActivity main = build(MainActivity.class, null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what was started before
        }
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(position).performClick();
        Stub.waitFor(() -> fragment(main, position) != null && fragment(main, position).getView() != null);
        return fragment(main, position);
    }

    /**
     * MainActivity created and resumed with the tab at position opened, before the main looper has run anything: the tabs'
     * data is still on its way. visible() then shows it (a view tapped before waits for that to take the next tap).
     */
    public static ActivityController<MainActivity> loadingTab(int position) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        OPEN.add(c);
        ((ViewGroup) c.get().findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(position).performClick();
        c.get().getSupportFragmentManager().executePendingTransactions();
        return c;
    }

    public static Fragment fragment(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("" + position);
    }

    /** The user leaves the screen a and comes back to it: it stops, restarts and resumes. */
    public static void restart(Activity a) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == a) {
                c.pause().stop().restart().resume();
            }
        }
        idle();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks in a posted runnable). */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps the visible view under root whose text is text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            click(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The text of the TextView id under root (a tab, a row, a popup's view). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent next() throws Exception {
        Stub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps v, checks that it starts cls and builds that screen as the app would. */
    public static <T extends Activity> T open(View v, Class<T> cls) throws Exception {
        click(v);
        return open(next(), cls);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return build(cls, intent);
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays a popup's or dialog's view out, so that its lists create their rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** The code the SMS stand-in logged (tag SMSSDK) for the phone. */
    public static String smsCode(String phone) throws Exception {
        String[] code = new String[1];
        Stub.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
                if (item.msg.contains(phone)) {
                    code[0] = item.msg.substring(item.msg.length() - 4);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Swipes the first row of a swipe-menu list to the left, then taps the delete button opened at its right end. */
    public static void swipeAndDelete(ListView lv) {
        View row = lv.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getRight() - 10;
        touch(lv, MotionEvent.ACTION_DOWN, right, y);
        touch(lv, MotionEvent.ACTION_MOVE, right - 150, y);
        touch(lv, MotionEvent.ACTION_UP, right - 150, y);
        touch(lv, MotionEvent.ACTION_DOWN, right, y);
        touch(lv, MotionEvent.ACTION_UP, right, y);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle() {
        try {
            Stub.waitFor(() -> true);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
