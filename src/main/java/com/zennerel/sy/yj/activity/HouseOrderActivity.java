/*
 * Shows house orders under five radio tabs, each backed by one fragment class from the fragments
 * array. Each fragment is created through FragmentFactory only when its tab is first opened. It is
 * added to the container under its index as a string tag. After that it is shown or hidden rather
 * than replaced, so each tab keeps its state. olditem records the visible tab, so a tab change
 * shows the new fragment, hides the old one and updates olditem.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.fragments.order.AllOrderFragment;
import com.zennerel.sy.yj.fragments.order.CompletedFragment;
import com.zennerel.sy.yj.fragments.order.ObligationFragment;
import com.zennerel.sy.yj.fragments.order.ShippedFragment;
import com.zennerel.sy.yj.fragments.order.UnShipmentFragment;
import com.zennerel.sy.yj.utils.FragmentFactory;
import com.zhy.autolayout.AutoLayoutActivity;

public class HouseOrderActivity extends AutoLayoutActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rb_one)
    RadioButton mRbOne;
    @BindView(R.id.rb_two)
    RadioButton mRbTwo;
    @BindView(R.id.rb_three)
    RadioButton mRbThree;
    @BindView(R.id.rb_four)
    RadioButton mRbFour;
    @BindView(R.id.rb_five)
    RadioButton mRbFive;
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    @BindView(R.id.container)
    FrameLayout mContainer;

    private Context oThis;
    /**
     * The array position matches rb_one to rb_five and also serves as the fragment tag, so
     * position 2 is tagged "2".
     */
    Class fragments[] = {
            AllOrderFragment.class,
            ObligationFragment.class,
            UnShipmentFragment.class,
            ShippedFragment.class,
            CompletedFragment.class,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_order);
        ButterKnife.bind(this);
        oThis = this;
        mTvTitle.setText("家居订单");
        initFragment();
        mRgTab.setOnCheckedChangeListener(this);

    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();   //获取fragment管理器
        FragmentTransaction ft = fm.beginTransaction(); //开启事物
        // A recreated screen gets its tabs back from the saved state: it shows tab 0, which olditem names
        Fragment fragment = fm.findFragmentByTag(0 + "");
        if (fragment == null) {
            fragment = FragmentFactory.getInstance(fragments[0]);
            ft.add(R.id.container, fragment, 0 + "");
        } else {
            // Hiding every restored fragment first stops a tab that was visible before recreation
            // from staying drawn on top of tab 0 in the shared container.
            for (Fragment restored : fm.getFragments()) {
                ft.hide(restored);
            }
            ft.show(fragment);
        }
        ft.commit();
    }

    /**
     * Index of the tab now visible; it starts at 0 to match the fragment that initFragment shows.
     */
    private int olditem = 0;

    private void showFragment(int position) {
        //如果已存在，显示
        //如果没有，创建并添加，显示
        //获取管理器
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(position + "");  //当前选项在fragment要切换的fragment找到
        FragmentTransaction ft = fm.beginTransaction(); //开启事物
        // A missing tag means the tab has never been opened, so its fragment is created and added,
        // which also makes it visible.
        if (fragment == null) {
            fragment = FragmentFactory.getInstance(fragments[position]);
            ft.add(R.id.container, fragment, position + "");
        } else
            ft.show(fragment);
        // commitAllowingStateLoss does not throw when the activity state is already saved, though
        // the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void hideFragment(int position) {
        //获取管理器
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(position + "");  //当前选项在fragment要切换的fragment找到
        FragmentTransaction ft = fm.beginTransaction(); //开启事物
        // The fragment must already exist. This holds for olditem because every index stored there
        // has first been shown.
        ft.hide(fragment);
        ft.commit();
    }

    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_one:
                // Tracing a tap on rb_three while on tab 0: showFragment(2) adds tag "2",
                // hideFragment(0) hides tag "0", and olditem becomes 2.
                showFragment(0);
                hideFragment(olditem);
                olditem = 0;
                break;
            case R.id.rb_two:
                showFragment(1);
                hideFragment(olditem);
                olditem = 1;

                break;
            case R.id.rb_three:
                showFragment(2);
                hideFragment(olditem);
                olditem = 2;
                break;
            case R.id.rb_four:
                showFragment(3);
                hideFragment(olditem);
                olditem = 3;
                break;
            case R.id.rb_five:
                showFragment(4);
                hideFragment(olditem);
                olditem = 4;
                break;

        }
    }
}
