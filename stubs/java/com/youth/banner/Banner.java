// Stand-in for youth banner 1.4.x (not served here): an image ViewPager with a dot indicator, looping autoplay and page clicks.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int DELAY = 3000;
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mLoader;
    private OnBannerListener mListener;
    private boolean mAutoPlay = true;
    private boolean mShowIndicator = true;

    /**
     * Autoplay keeps running while the user drags a page, since no touch handling stops it; youth
     * banner pauses autoplay on touch and resumes it on release.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
            if (mAutoPlay && count > 1) {
                // From the last page this scrolls back across every page to the first, for example
                // page 2 of 3 gives (2 + 1) % 3 = 0; youth banner instead pads its pages so it
                // keeps looping forward.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    mIndicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        mLoader = loader;
        return this;
    }

    // Style 0 hides the indicator; callers use no other style
    public Banner setBannerStyle(int style) {
        mShowIndicator = style != 0;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    // The indicator is always centred at the bottom, as callers ask (6)
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    // Builds one page per image, then the indicator, and starts autoplay
    public Banner start() {
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mLoader.displayImage(getContext(), mImages.get(i), iv);
            final int index = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(index);
                    }
                }
            });
            pages.add(iv);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        initIndicator(pages.size());
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, DELAY);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    private void initIndicator(int count) {
        mIndicator.removeAllViews();
        mIndicator.setVisibility(!mShowIndicator || count < 2 ? GONE : VISIBLE);
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(Color.WHITE);
            dot.setBackground(d);
            dot.setAlpha(i == mPager.getCurrentItem() ? 1f : 0.4f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mIndicator.addView(dot, lp);
        }
        mIndicator.requestLayout();
    }
}
