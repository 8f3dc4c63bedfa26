/*
 * Reuses WaterElectOneAdapter unchanged, passing the context and the caller's image list straight
 * to it.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 电路图网格，每格一张图，同 WaterElectOneAdapter；点击由 WaterElectricityActivity 处理
 */
public class WaterElectTwoAdapter extends WaterElectOneAdapter {

    public WaterElectTwoAdapter(Context context, ArrayList<String> pics) {
        super(context, pics);
    }
}
