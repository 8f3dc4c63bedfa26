/*
 * Pages through one album taken from the "ImagesBean" extra, with one PhotoAlbumFragment per
 * ImageInfoBean, the album name as title and an "n/total" counter. The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy. Between those calls, each IsShowEvent
 * whose isShow is true flips the title bar and the counter together. As its own page-change
 * listener, it refreshes the counter on every page selection.
 */
package com.zennerel.sy.yj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.EventBus.IsShowEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.FragmentAdapter;
import com.zennerel.sy.yj.fragments.PhotoAlbumFragment;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 效果图相册：extra "ImagesBean"的每张图一页；点图(IsShowEvent)显示/隐藏标题栏和页码
 */
public class PhotoAlbumActivity extends AutoLayoutActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.rl_title)
    View mRlTitle;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_num)
    TextView mTvNum;

    /**
     * Kept as a field because onPageSelected needs the total count after onCreate returns.
     */
    private List<PlanDetailsBean.ResponseBean.ImagesBean.ImageInfoBean> mImageInfo;
    /**
     * Starts true to match the bar and counter being visible on entry; each qualifying event
     * inverts it.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        ButterKnife.bind(this);
        // Registered before any content is built and paired with the unregister in onDestroy;
        // without that unregister the bus would keep this activity reachable.
        EventBus.getDefault().register(this);

        PlanDetailsBean.ResponseBean.ImagesBean imagesBean =
                (PlanDetailsBean.ResponseBean.ImagesBean) getIntent().getSerializableExtra("ImagesBean");
        mTvTitle.setText(imagesBean.getName());
        mImageInfo = imagesBean.getImageInfo();

        List<Fragment> fragments = new ArrayList<>();
        for (PlanDetailsBean.ResponseBean.ImagesBean.ImageInfoBean imageInfoBean : mImageInfo) {
            PhotoAlbumFragment photoAlbumFragment = new PhotoAlbumFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ImageInfoBean", imageInfoBean);
            photoAlbumFragment.setArguments(bundle);
            fragments.add(photoAlbumFragment);
        }
        mVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mVp.addOnPageChangeListener(this);
        // The listener only fires on later page changes, so the first counter is set by hand; with
        // 4 images it shows "1/4".
        onPageSelected(0);
    }

    /**
     * 点图切换标题栏和页码的显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IsShowEvent event) {
        // Events with isShow false are ignored and leave visibility unchanged.
        if (event.isShow) {
            isShow = !isShow;
            mRlTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mTvNum.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so page index 2 of 5 reads "3/5".
        mTvNum.setText((position + 1) + "/" + mImageInfo.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.ib_back, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
