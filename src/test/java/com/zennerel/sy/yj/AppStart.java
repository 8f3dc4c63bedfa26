/*
 * Runs the app from its splash screen through up to four further screens, printing each screen's
 * class name and visible texts, and can log in along the way. start() builds SplashActivity, then
 * loops: waitForNext polls the application's shadow for the next started activity, the target
 * class is built from that intent, pending work is given time to settle, and the screen is
 * printed. logIn fills the login form, picks the first entry of the dialog that the house-name
 * field opens, and presses sign in. The guide preference is written before any screen is built, so
 * the splash screen can read it.
 */
package com.zennerel.sy.yj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.activity.SplashActivity;
import com.zennerel.sy.yj.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The start command (README): runs the app in its host here, Robolectric, from SplashActivity against the stub server,
 * and prints each screen it reaches with its visible texts. With -Dstart.phone and -Dstart.password it logs in on the
 * login screen (first building of the list), as a user who has seen the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Stub.start();
        Application app = RuntimeEnvironment.getApplication();
        String phone = System.getProperty("start.phone");
        // Only a run given a phone writes the guide flag; without a phone, the stored preferences
        // are left as they are.
        if (phone != null) {
            PreferenceUtil.setPrefBoolean(app, "key_has_guide", true);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        // At most four screens follow the splash. The loop ends early when waitForNext finds no
        // started activity within its eight seconds.
        for (int i = 0; i < 4; i++) {
            Intent next = waitForNext(app);
            if (next == null) {
                break;
            }
            // The intent names its target only by class name, so the class is loaded by reflection
            // and narrowed to Activity. The intent itself is passed along so its extras reach the
            // new screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // The condition holds at once, so each of these calls serves only for the work waitFor
            // does before it checks. The fixed sleep between the two calls gives delayed work time
            // to come in before printing.
            Stub.waitFor(() -> true);
            Thread.sleep(1500);
            Stub.waitFor(() -> true);
            show(screen);
            // The match is on simple name, so every reached screen with that name gets the login
            // step. The password defaults to an empty string when its property is absent.
            if (phone != null && screen.getClass().getSimpleName().equals("LoginActivity")) {
                logIn(screen, phone, System.getProperty("start.password", ""));
            }
        }
    }

    private void logIn(Activity login, String phone, String password) throws Exception {
        ((TextView) login.findViewById(R.id.username)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.house_name).performClick();
        // The house-name tap must raise a dialog. Its ListView is searched for only once that
        // dialog is showing.
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialogRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.ListView list = find(dialogRoot, android.widget.ListView.class);
        // Waits until rows exist, then picks the first row with the adapter's id for position 0.
        Stub.waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Stub.waitFor(() -> true);
        System.out.println("  [typed phone and password, chose " + ((TextView) login.findViewById(R.id.house_name)).getText()
                + ", pressed login]");
        login.findViewById(R.id.app_sign_in_bt).performClick();
    }

    /**
     * Polls every 100 ms for up to 8000 ms. It returns null when nothing was started in that time,
     * and start() takes null as the end of the run.
     */
    private static Intent waitForNext(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Stub.waitFor(() -> true);
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // handed out once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Stub.texts(screen.getWindow().getDecorView()));
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. It
     * returns the first match, or null when the tree holds none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
