/*
 * Shows a full-screen onboarding pager. onCreate hides the title, makes the status bar transparent
 * with the content laid out beneath it, applies the layout and then the fullscreen flag, and
 * initViewPager places four guide fragments in a ViewPager through FragmentAdapter.
 */
package com.zennerel.sy.yj.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.FragmentAdapter;
import com.zennerel.sy.yj.fragments.GuideFour;
import com.zennerel.sy.yj.fragments.GuideOne;
import com.zennerel.sy.yj.fragments.GuideThree;
import com.zennerel.sy.yj.fragments.GuideTwo;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    private List<Fragment> views;
    private int[] imgs = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; window features cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        //5.0以上修改状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏背景
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds,
        // which this flag enables.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViewPager();
    }

    private void initViewPager() {
        views = new ArrayList<Fragment>();
        GuideOne gOne = new GuideOne();
        GuideTwo gTwo = new GuideTwo();
        GuideThree gThree = new GuideThree();
        GuideFour gFour = new GuideFour();
        views.add(gOne);
        views.add(gTwo);
        views.add(gThree);
        views.add(gFour);
        // Keeps one page on each side of the current page alive.
        vp.setOffscreenPageLimit(1);
        // Pages appear in the order they were added: one, two, three, four.
        vp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), views));
    }
}
