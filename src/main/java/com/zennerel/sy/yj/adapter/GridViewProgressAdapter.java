/*
 * Fills a grid with the pictures of one progress entry, one cell per picList item loaded through
 * Glide. Cells are reused through a ViewHolder stored in each view's tag.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.ProgressBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 施工进度一条记录的图片网格，按 picList 顺序每格一张
 */
public class GridViewProgressAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProgressBean.ResponseBean.PicListBean> mPics;

    public GridViewProgressAdapter(Context context, ProgressBean.ResponseBean responseBean) {
        mContext = context;
        // Only the picture list is kept, so the adapter shows exactly one entry's images; a null
        // picList gives an empty grid.
        mPics = responseBean.getPicList();
    }

    @Override
    public int getCount() {
        return mPics != null ? mPics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are scaled by AutoUtils once, at inflation; recycled cells keep that sizing
        // and their holder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_progress, null);
            AutoUtils.autoSize(convertView);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_grid_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loading on every bind replaces whatever picture a recycled cell showed before.
        Glide.with(mContext).load(mPics.get(position).getPic()).into(holder.mImageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView mImageView;
    }
}
