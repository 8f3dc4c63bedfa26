package com.zennerel.sy.yj.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CustomTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;

    @Override
    public void transformPage(View page, float position) {
        if (position >= -1 && position <= 1) {
            // This page is advancing towards the centre
            float scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            page.setScaleY(scale);
        } else {
            // This page is far away from centre. Minimum scaling.
            page.setScaleY(MIN_SCALE);
        }
    }
}
