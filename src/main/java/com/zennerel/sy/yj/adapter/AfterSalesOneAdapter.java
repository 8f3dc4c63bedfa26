/*
 * A RecyclerView adapter that lists after-sales warranty entries. Each row shows the category,
 * warranty scope, warranty time and remark of one entry. The entry list is taken from the given
 * bean once, when the adapter is constructed.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.AfterSalesBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 售后适配器（第一个条目）
 */

public class AfterSalesOneAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Read once from the bean; aftermarketBean must be non-null, and a null list gives zero rows.
     */
    private final List<AfterSalesBean.ResponseBean.AftermarketBean.ListBean> mList;

    public AfterSalesOneAdapter(Context context, AfterSalesBean.ResponseBean.AftermarketBean aftermarketBean) {
        this.mContext = context;
        mList = aftermarketBean.getList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.after_sales_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // All binding happens in the holder.
        myViewHolder.setData(position);
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return mList != null && mList.size() != 0 ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVcategory;
        private TextView mTVscope;
        private TextView mTVtime;
        private TextView mTVnote;

        MyViewHolder(View view) {
            super(view);
            //自动布局
            AutoUtils.autoSize(view);

            mTVcategory = view.findViewById(R.id.tv_category_one);
            mTVscope = view.findViewById(R.id.tv_scope_one);
            mTVtime = view.findViewById(R.id.tv_time_one);
            mTVnote = view.findViewById(R.id.tv_note_one);
        }

        public void setData(int position) {
            // The position comes from RecyclerView and is below getItemCount, so the lookup stays
            // in range.
            AfterSalesBean.ResponseBean.AftermarketBean.ListBean listBean = mList.get(position);

            mTVcategory.setText(listBean.getCategory());
            mTVscope.setText(listBean.getWarranty());
            mTVtime.setText(listBean.getWarranty_time());
            mTVnote.setText(listBean.getRemark());
        }
    }
}
