/*
 * A single-select list of buildings, each shown as a name inside a circle that is styled by its
 * bean's select flag. A tap clears the flag on every bean, sets it on the tapped one and calls
 * notifyDataSetChanged, so every visible row rebinds and restyles. The selection state lives in
 * the beans themselves, so whoever holds the list can read the chosen building from it.
 */
package com.zennerel.sy.yj.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.BangDingBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 选房——楼栋Adapter
 */

public class BuildAdapter extends RecyclerView.Adapter {
    private List<BangDingBean.ResponseBean.BuildBean> mBeanList;

    public BuildAdapter(List<BangDingBean.ResponseBean.BuildBean> buildList) {
        // Held by reference; taps change select on these beans.
        this.mBeanList = buildList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.build_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves at most one building selected.
                for (int i = 0; i < mBeanList.size(); i++) {
                    //将当前筛选条件取消
                    mBeanList.get(i).setSelect(false);
                }

                //点击某一个条目 改变其状态
                mBeanList.get(position).setSelect(true);
                //刷新数据
                notifyDataSetChanged();
            }
        });
        myViewHolder.setData(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return mBeanList != null && mBeanList.size() != 0 ?
                mBeanList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTv = view.findViewById(R.id.tv);
        }

        @SuppressLint("ResourceAsColor")
        public void setData(int position) {
            BangDingBean.ResponseBean.BuildBean buildBean = mBeanList.get(position);
            mTv.setText(buildBean.getName());

            // Selected rows get white text on circle_green, and all others get dark grey text on
            // circle_light_green.
            if (buildBean.isSelect()) {
                //更改为选中状态（字体为白色，圆形变深绿）
                mTv.setTextColor(Color.parseColor("#FFFFFF"));
                mTv.setBackgroundResource(R.drawable.circle_green);
            } else {
                //将字体改为深灰、圆形变为浅绿色
                mTv.setTextColor(Color.parseColor("#333333"));
                mTv.setBackgroundResource(R.drawable.circle_light_green);
            }
        }
    }
}
