/*
 * ListView subclass that only forwards the XML constructor and changes no behaviour.
 */
package com.zennerel.sy.yj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 详情页的 ListView（头部 + 条目）
 */
public class YLListView extends ListView {

    public YLListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
