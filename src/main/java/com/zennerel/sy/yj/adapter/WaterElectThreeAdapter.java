package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 吊顶布置图网格，每格一张图；点击由 WaterElectricityActivity 处理
 */
public class WaterElectThreeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 调用方的列表，调用方就地刷新后 notifyDataSetChanged
     */
    private ArrayList<String> mPics;

    public WaterElectThreeAdapter(Context context, ArrayList<String> pics) {
        mContext = context;
        mPics = pics;
    }

    @Override
    public int getCount() {
        return mPics.size();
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_water_elect, null);
            AutoUtils.autoSize(convertView);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_water_elect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mPics.get(position)).into(holder.mImageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView mImageView;
    }
}
