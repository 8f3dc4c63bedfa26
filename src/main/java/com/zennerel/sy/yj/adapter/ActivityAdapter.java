/*
 * Shows a list of activity entries, each as an image, a name and a numbered label. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, and only inflates and sizes a row
 * when no recycled view is passed in. The label's background alternates between two drawables by
 * row parity.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.ActivityBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 活动条目 适配器
 */

public class ActivityAdapter extends BaseAdapter {

    private List<ActivityBean.ResponseBean> mDatas;
    private Context mContext;

    public ActivityAdapter(List<ActivityBean.ResponseBean> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked to bind from an empty
        // list.
        return mDatas!=null&&mDatas.size()!=0? mDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas!=null&&mDatas.size()!=0?mDatas.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_adapter, null);
            holder = new ViewHolder();
            // The tag carries the holder, so recycled rows skip the findViewById lookups below.
            convertView.setTag(holder);

            //定义布局大小
            AutoUtils.autoSize(convertView);

            holder.mIV = convertView.findViewById(R.id.iv);
            holder.mTv = convertView.findViewById(R.id.tv);
            holder.mTvPosition = convertView.findViewById(R.id.tv_position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载数据
        ActivityBean.ResponseBean responseBean = mDatas.get(position);
        Glide.with(mContext)
                .load(responseBean.getPic())
                .into(holder.mIV);

        // Even positions get label_one and odd positions get label_two; for example, row 0 gets
        // label_one and row 1 gets label_two.
        switch (position%2){
            case 0:
                holder.mTvPosition.setBackgroundResource(R.drawable.label_one);
                break;
            case 1:
                holder.mTvPosition.setBackgroundResource(R.drawable.label_two);
                break;
        }
        // Evaluation runs left to right, so position + 1 is an int sum before it becomes a string:
        // row 0 shows "1".
        holder.mTvPosition.setText(position+1+"");
        holder.mTv.setText(responseBean.getName());
        return convertView;
    }

    private class ViewHolder{
        ImageView mIV;
        TextView mTv;
        TextView mTvPosition;
    }
}
