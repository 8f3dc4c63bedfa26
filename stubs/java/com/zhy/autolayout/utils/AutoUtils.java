// Stand-in for autolayout (not served here): scales a view from a design width of 360 dp to the screen width.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static final int DESIGN_WIDTH = 360;

    public static void autoSize(View view) {
        float scale = scale(view.getContext());
        if (scale == 1f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * scale);
            if (lp.height > 0) lp.height = Math.round(lp.height * scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(Math.round(m.leftMargin * scale), Math.round(m.topMargin * scale),
                        Math.round(m.rightMargin * scale), Math.round(m.bottomMargin * scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }

    // Screen width in dp over the design width (layouts are written in dp for that width)
    private static float scale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density / DESIGN_WIDTH;
    }
}
