/*
 * Single-choice list of units: each item shows a unit name, drawn green with white text when its
 * bean is selected. A tap clears the select flag on every bean, sets it on the tapped one and
 * rebinds the whole list, so exactly one unit is marked after any tap. The flags live on the
 * caller's beans, which is where the caller reads the choice from.
 */
package com.zennerel.sy.yj.adapter;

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
 * 选择单元适配器
 */

public class UnitAdapter extends RecyclerView.Adapter {
    private List<BangDingBean.ResponseBean.UnitBean> mBeanList;

    public UnitAdapter(List<BangDingBean.ResponseBean.UnitBean> unitList) {
        mBeanList = unitList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.build_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags are cleared first, so an earlier choice never stays selected beside
                // the new one.
                for(int i = 0; i<mBeanList.size(); i++){

                    mBeanList.get(i).setSelect(false);
                }
                mBeanList.get(position).setSelect(true);
                // A full refresh is needed because the previously selected item, wherever it sits,
                // must be redrawn as well.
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
        // A null list counts as empty.
        return mBeanList == null || mBeanList.size() == 0 ? 0 : mBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTv = (TextView) view.findViewById(R.id.tv);
        }

        public void setData(int position) {
            BangDingBean.ResponseBean.UnitBean unitBean = mBeanList.get(position);
            // A selected unit gets white text on circle_green, and any other gets #333333 text on
            // circle_light_green.
            if (unitBean.isSelect()){
                mTv.setTextColor(Color.parseColor("#FFFFFF"));
                mTv.setBackgroundResource(R.drawable.circle_green);

            }else {
                mTv.setTextColor(Color.parseColor("#333333"));
                mTv.setBackgroundResource(R.drawable.circle_light_green);
            }
            mTv.setText(unitBean.getName());


        }
    }
}
