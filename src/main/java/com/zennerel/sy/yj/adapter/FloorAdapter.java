/*
 * Shows floor names in a RecyclerView as single-choice chips. A tap clears the select flag on
 * every FloorBean, sets it on the tapped one and calls notifyDataSetChanged. That rebinds each
 * visible holder, so setData repaints it in its selected or normal look. The selection lives in
 * the beans, so the caller can read which floor is chosen from the same list.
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

public class FloorAdapter extends RecyclerView.Adapter
{

    /**
     * Shared with the caller; the click handler writes select flags straight into these beans.
     */
    private List<BangDingBean.ResponseBean.FloorBean> mBeanList;

    public FloorAdapter(List<BangDingBean.ResponseBean.FloorBean> floorList)
    {
        mBeanList = floorList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.build_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The listener is replaced on each bind and captures the position given here. It stays
        // correct because any change of selection rebinds all rows.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing every flag first keeps at most one floor selected; for example, tapping
                // index 2 after index 0 leaves only index 2 flagged.
                for (int i = 0; i < mBeanList.size(); i++)
                {
                    mBeanList.get(i).setSelect(false);
                }
                mBeanList.get(position).setSelect(true);
                // A full refresh is used because both the previously chosen chip and the new one
                // change look.
                notifyDataSetChanged();
            }
        });
        myViewHolder.setData(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemCount()
    {
        if (mBeanList != null && mBeanList.size() != 0)
        {
            return mBeanList.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTv;

        MyViewHolder(View view)
        {
            super(view);
            AutoUtils.autoSize(view);
            mTv = (TextView) view.findViewById(R.id.tv);
        }

        @SuppressLint("ResourceAsColor")
        public void setData(int position)
        {
            // Text colour and background are set in both branches, so a reused holder shows only
            // this floor's state.
            BangDingBean.ResponseBean.FloorBean floorBean = mBeanList.get(position);
            if (floorBean.isSelect())
            {
                mTv.setTextColor(Color.parseColor("#FFFFFF"));
                mTv.setBackgroundResource(R.drawable.circle_green);
            } else
            {
                mTv.setTextColor(Color.parseColor("#333333"));
                mTv.setBackgroundResource(R.drawable.circle_light_green);
            }
            mTv.setText(floorBean.getName());
        }
    }
}
