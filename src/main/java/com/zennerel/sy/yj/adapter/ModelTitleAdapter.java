/*
 * Supplies a list of sample construction addresses as one text row per floor-list bean. Each row
 * is labelled with a 1-based index and coloured by the bean's select flag. Rows are recycled
 * through a ViewHolder kept in the view's tag. Selection lives on the beans, so callers change
 * isSelect and refresh the list to update the colours.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.ModelConstructionBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ModelTitleAdapter extends BaseAdapter {

    private Context mContext;
    private List<ModelConstructionBean.ResponseBean.BuildFloorListBean> mBuild_floor_list;

    public ModelTitleAdapter(Context context, List<ModelConstructionBean.ResponseBean.BuildFloorListBean> build_floor_list) {
        mBuild_floor_list = build_floor_list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield 0 rows.
        return mBuild_floor_list != null && mBuild_floor_list.size() != 0 ? mBuild_floor_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than indexing into a missing or empty list.
        return mBuild_floor_list != null && mBuild_floor_list.size() != 0 ? mBuild_floor_list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.model_title_adapter, null);

            holder = new ViewHolder();

            // The tag keeps the holder, so recycled views reuse the looked-up TextView.
            convertView.setTag(holder);

            AutoUtils.autoSize(convertView);

            holder.mTextTitle = (TextView) convertView.findViewById(R.id.tv_tite);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        ModelConstructionBean.ResponseBean.BuildFloorListBean buildFloorListBean = mBuild_floor_list.get(position);

        if (buildFloorListBean.isSelect()) {
            // Selected titles are green and others grey. Both branches set a colour, so a recycled
            // row never keeps the previous one.
            holder.mTextTitle.setTextColor(Color.parseColor("#47C18D"));
        } else {
            holder.mTextTitle.setTextColor(Color.parseColor("#666666"));
        }

        // The index is shown from 1: position 0 yields "样板施工地址1: " followed by the bean's
        // build_floor value.
        holder.mTextTitle.setText("样板施工地址" + (position+1) + ": " + buildFloorListBean.getBuild_floor());

        return convertView;
    }

    private class ViewHolder {
        private TextView mTextTitle;
    }
}
