/*
 * A plain CardView subclass that adds no behaviour, only the XML inflation constructor.
 */
package com.zennerel.sy.yj.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * 档案页的卡片
 */
public class AutoCardView extends CardView {

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
