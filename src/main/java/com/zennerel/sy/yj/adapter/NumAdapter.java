/*
 * Shows BangDingBean number options as round chips, with only one selected at a time. A tap clears
 * the select flag on every bean, sets it on the tapped one and calls notifyDataSetChanged. Each
 * rebound holder then restyles itself in setData from that flag.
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

public class NumAdapter extends RecyclerView.Adapter {
    private List<BangDingBean.ResponseBean.NumBean> mBeanList;

    public NumAdapter(List<BangDingBean.ResponseBean.NumBean> numList) {
        mBeanList = numList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.build_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The listener closes over the bound position. Any tap triggers a full rebind, so every
        // listener is then replaced with one holding a fresh position.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mBeanList.size(); i++) {
                    mBeanList.get(i).setSelect(false);
                }
                mBeanList.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
        myViewHolder.setData(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Null or empty lists give zero chips.
        return mBeanList != null && mBeanList.size() != 0 ? mBeanList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        MyViewHolder(View view) {
            super(view);
            // Scales the item layout for the screen before finding the text view.
            AutoUtils.autoSize(view);
            mTv = view.findViewById(R.id.tv);
        }

        @SuppressLint("ResourceAsColor")
        public void setData(int position) {
            BangDingBean.ResponseBean.NumBean numBean = mBeanList.get(position);
            // Selected chips get white text on the green circle; all others get dark grey text on
            // the light green circle.
            if (numBean.isSelect()) {
                mTv.setTextColor(Color.parseColor("#FFFFFF"));
                mTv.setBackgroundResource(R.drawable.circle_green);
            } else {
                mTv.setTextColor(Color.parseColor("#333333"));
                mTv.setBackgroundResource(R.drawable.circle_light_green);
            }
            mTv.setText(numBean.getName());
        }

    }
}
