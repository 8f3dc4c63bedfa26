/*
 * Reuses WaterElectOneAdapter unchanged, passing the context and the caller's image list straight
 * to it.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 吊顶布置图网格，每格一张图，同 WaterElectOneAdapter；点击由 WaterElectricityActivity 处理
 */
public class WaterElectThreeAdapter extends WaterElectOneAdapter {

    public WaterElectThreeAdapter(Context context, ArrayList<String> pics) {
        super(context, pics);
    }
}
