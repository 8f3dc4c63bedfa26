// Stand-in for youth banner 1.4.x (not served here): the page animation classes Banner.setBannerAnimation takes.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    // The plain slide: pages are left where the ViewPager puts them
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
