/*
 * Grid layout manager that reports it cannot scroll vertically, so a RecyclerView using it never
 * scrolls vertically itself.
 */
package com.zennerel.sy.yj.views.DelListView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在列表行里的网格：自身不竖向滚动，滑动交给外层列表
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
