/*
 * Runs an auto-scrolling banner. setPages installs a PagerAdapter that builds each page through a
 * holder from the creator, and it also builds one dot per item. A page-change listener recolours
 * the dots each time the pager selects a page. start posts a runnable on this view; each run moves
 * the pager ahead by one, wrapping from last to first, then reposts itself until pause or the next
 * start removes it. The adapter, the dots and the loop all read the same list reference, so
 * setPages must run before start does anything.
 */
package com.zennerel.sy.yj.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.mzbanner.holder.MZHolderCreator;
import com.zennerel.sy.yj.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * 轮播图：ViewPager + 底部圆点指示器，start 后每 duration 毫秒翻到下一页（最后一页后回到第一页）
 */
public class MZBannerView<T> extends RelativeLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private List<T> mDatas;
    /**
     * Delay between flips in milliseconds. The loop reads it at each repost, so setDuration takes
     * effect after the flip already pending.
     */
    private int mDuration = 3000;

    private Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with 3 items: from page 2, (2 + 1) % 3 = 0, so the banner wraps back to the
            // first page.
            int next = (mViewPager.getCurrentItem() + 1) % mDatas.size();
            mViewPager.setCurrentItem(next);
            // Reposting from inside run keeps the loop going. Only removeCallbacks with this same
            // runnable stops it.
            postDelayed(this, mDuration);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the layout's views under this RelativeLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.mz_banner, this, true);
        mViewPager = (ViewPager) findViewById(R.id.mzbanner_vp);
        mIndicatorContainer = (LinearLayout) findViewById(R.id.banner_indicator_container);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * 设置页面数据；creator 为每一页创建一个 MZViewHolder
     */
    public <VH extends MZViewHolder> void setPages(List<T> datas, final MZHolderCreator<VH> creator) {
        mDatas = datas;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every instantiate makes a new holder and view. Pages are not reused, and
                // destroyItem only removes the view.
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, mDatas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Dots are rebuilt to match the new list size, then coloured for the pager's current item.
        initIndicators();
    }

    private void initIndicators() {
        mIndicatorContainer.removeAllViews();
        // 6 dp converted to pixels, e.g. 18 px at density 3. Each dot gets half that as its left
        // and right margin.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mIndicatorContainer.addView(dot, lp);
        }
        updateIndicators(mViewPager.getCurrentItem());
    }

    //当前页的圆点为白色，其余为半透明
    private void updateIndicators(int position) {
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            // Each dot gets a fresh drawable on every change, so no two dots share a background
            // object.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mIndicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * 开始轮播；还没有页面时什么也不做
     */
    public void start() {
        // Removing first means two start calls in a row leave one pending loop, not two.
        removeCallbacks(mLoopRunnable);
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        postDelayed(mLoopRunnable, mDuration);
    }

    public void pause() {
        removeCallbacks(mLoopRunnable);
    }
}
