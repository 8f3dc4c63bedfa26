/*
 * Hosts five tab fragments in one container under a bottom navigation bar. Each fragment is added
 * lazily under a tag equal to its tab position, "0" to "4". Tabs switch by hiding the old fragment
 * and showing or adding the new one rather than replacing it, so fragments keep their views and
 * state. The class, icon and label arrays are all indexed by the same positions. An OutEventBus
 * event closes the screen; the subscription lasts from onCreate to onDestroy.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.zennerel.sy.yj.EventBus.OutEventBus;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.fragments.FiveFragment;
import com.zennerel.sy.yj.fragments.FourFragment;
import com.zennerel.sy.yj.fragments.OneFragment;
import com.zennerel.sy.yj.fragments.ThreeFragment;
import com.zennerel.sy.yj.fragments.TwoFragment;
import com.zennerel.sy.yj.utils.FragmentFactory;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AutoLayoutActivity {

    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * Fragment classes by tab position. The index is also the fragment's tag, and icons, lins and
     * the bottombarlabel array must line up with it.
     */
    Class[] fragments = new Class[]{OneFragment.class, TwoFragment.class, ThreeFragment.class, FourFragment.class,
            FiveFragment.class};

    /**
     * Icons drawn for tabs that are not selected.
     */
    int[] icons = new int[]{
            R.drawable.tab_icon_01_hui, R.drawable.tab_icon_02_hui, R.drawable.tab_icon_03_hui, R.drawable
            .tab_icon_04_hui, R.drawable.tab_icon_05_hui};

    /**
     * Icons drawn for the selected tab, passed as each item's main icon.
     */
    int[] lins = new int[]{R.drawable.tab_icon_01_lv, R.drawable.tab_icon_02_lv, R.drawable.tab_icon_03_lv, R
            .drawable.tab_icon_04_lv, R.drawable.tab_icon_05_lv};
    private Context oThis;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        oThis = this;

        // The tab listener is attached only after initialise, so marking position 0 as first
        // selected fires no callback. initFragment therefore adds or shows tab 0 itself.
        initFragment();
        initBottomNavigationBar();
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A recreated screen gets its tabs back from the saved state: it shows the first, as the bar does
        Fragment first = fm.findFragmentByTag("0");
        if (first == null) {
            // On first launch, tab 0 is added under tag "0", so showFragment and hideFragment can
            // later find it by that tag.
            ft.add(R.id.container, FragmentFactory.getInstance(fragments[0]), "0");
        } else {
            for (Fragment fragment : fm.getFragments()) {
                ft.hide(fragment);
            }
            ft.show(first);
        }
        ft.commit();
    }

    private void initBottomNavigationBar() {
        // Five items are added by index, so the string array needs at least five labels.
        String[] barLabels = getResources().getStringArray(R.array.bottombarlabel);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .addItem(new BottomNavigationItem(lins[0], barLabels[0]).setInactiveIcon(ContextCompat.getDrawable(this,
                        icons[0])))
                .addItem(new BottomNavigationItem(lins[1], barLabels[1]).setInactiveIcon(ContextCompat.getDrawable(this,
                        icons[1])))
                .addItem(new BottomNavigationItem(lins[2], barLabels[2]).setInactiveIcon(ContextCompat.getDrawable(this,
                        icons[2])))
                .addItem(new BottomNavigationItem(lins[3], barLabels[3]).setInactiveIcon(ContextCompat.getDrawable(this,
                        icons[3])))
                .addItem(new BottomNavigationItem(lins[4], barLabels[4]).setInactiveIcon(ContextCompat.getDrawable(this,
                        icons[4])))
                .setActiveColor(R.color.rs_title)
                .setInActiveColor(R.color.in_active_color)
                .setFirstSelectedPosition(0)
                .initialise();

        mBottomNavigationBar.setTabSelectedListener(new MyTabSelectedListener());
    }

    /**
     * The bar reports the old tab through onTabUnselected and the new one through onTabSelected;
     * together they hide one fragment and show another. Reselecting a tab does nothing.
     */
    private class MyTabSelectedListener implements BottomNavigationBar.OnTabSelectedListener {

        @Override
        public void onTabSelected(int position) {
            showFragment(position);
        }

        @Override
        public void onTabUnselected(int position) {
            hideFragment(position);
        }

        @Override
        public void onTabReselected(int position) {

        }
    }

    /**
     * Looks up the fragment by its position tag and adds it on the first visit; otherwise it just
     * shows it. For example, position 2 uses tag "2". commitAllowingStateLoss lets the change go
     * through even after state has been saved, but that change can be lost if the activity is
     * restored.
     */
    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(position + "");
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment == null) {
            Fragment instance = FragmentFactory.getInstance(fragments[position]);
            ft.add(R.id.container, instance, position + "");
        } else {
            ft.show(fragment);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Hides the fragment for a deselected tab. It stays attached, so its views and state survive
     * until it is shown again.
     */
    private void hideFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(position + "");
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    /**
     * Closes this screen when an OutEventBus event is posted; the event is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OutEventBus event) {
        Log.e("info_error", "MainActivity->finish");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
