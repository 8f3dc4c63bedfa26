package com.zennerel.sy.yj.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * ViewHolder abstract class,describles the way how to display the data
 */
public interface MZViewHolder<T> {
    /**
     * create view
     *
     * @param context
     * @return
     */
    View createView(Context context);

    /**
     * bind data to child view
     *
     * @param context
     * @param position
     * @param data
     */
    void onBind(Context context, int position, T data);
}
