/*
 * Full-screen image viewer. It builds one PhotoFragment per address in the "mPics" extra, passing
 * each address as the "pic" argument, and opens the pager at the "position" extra.
 */
package com.zennerel.sy.yj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.FragmentAdapter;
import com.zennerel.sy.yj.fragments.PhotoFragment;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：extra "mPics"的每张图一页，从"position"开始；点图关闭(PhotoFragment)
 */
public class PhotoActivity extends AutoLayoutActivity {
    @BindView(R.id.vp)
    ViewPager mVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        ArrayList<String> pics = getIntent().getStringArrayListExtra("mPics");
        int position = getIntent().getIntExtra("position", 0);

        List<Fragment> fragments = new ArrayList<>();
        // The extra is required: a missing "mPics" list makes this loop throw. Fragment order
        // matches list order, so the page index equals the list index.
        for (String pic : pics) {
            PhotoFragment photoFragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("pic", pic);
            photoFragment.setArguments(bundle);
            fragments.add(photoFragment);
        }
        mVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // false jumps straight to the page without a scroll animation; ViewPager clamps an
        // out-of-range position to the first or last page.
        mVp.setCurrentItem(position, false);
    }
}
