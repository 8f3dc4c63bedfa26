/*
 * Shows a manual's detail as a RecyclerView list, one row per section of detail.list, each with
 * its title and indented content.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.InstructionsBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 说明书详情：每行是 detail.list 的一节（标题 + 内容）
 */
public class ElaborateAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<InstructionsBean.ResponseBean.DetailBean.ListBean> mList;

    public ElaborateAdapter(Context context, InstructionsBean.ResponseBean responseBean) {
        mContext = context;
        // The list reference is taken once here, so replacing responseBean's detail later has no
        // effect; a null detail throws here.
        mList = responseBean.getDetail().getList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elaborate, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The adapter is a raw RecyclerView.Adapter, so the holder must be cast back to MyViewHolder
     * before binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Non-static so that setData can read the outer mList directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTvTitle = view.findViewById(R.id.tv_elaborate_title);
            mTvContent = view.findViewById(R.id.tv_elaborate_content);
        }

        public void setData(int position) {
            InstructionsBean.ResponseBean.DetailBean.ListBean listBean = mList.get(position);
            mTvTitle.setText(listBean.getTitle());
            // The four leading spaces act as a first-line indent for the paragraph.
            mTvContent.setText("    " + listBean.getContent());
        }
    }
}
