/*
 * LinearLayoutManager subclass with only the context constructor, which gives vertical
 * orientation.
 */
package com.zennerel.sy.yj.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 主材清单列表用的 LinearLayoutManager
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
