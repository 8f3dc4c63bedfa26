/*
 * Lists the work items of the first construction category, each with a title, a name line and a
 * craft-description line. The constructor keeps the category list but shows only the item list of
 * category 0. Each bind formats the name and the description behind a fixed four-character label.
 * The label is bold and everything after it is grey, using spans built on the formatted string.
 */
package com.zennerel.sy.yj.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * RecyclerView 适配器
 */
public class RoadWorkOneAdapter extends RecyclerView.Adapter {
    /**
     * The item list of category 0, fixed when the adapter is built; the full category list is kept
     * but not read after construction.
     */
    private List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean.ListBean> mList;
    private List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean> mConstruction_category;

    public RoadWorkOneAdapter(List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean> construction_category) {
        mConstruction_category = construction_category;
        // The category list must be non-null and have at least one entry, or get(0) throws. The
        // item list reference is taken once, so later replacing that category's list object is not
        // seen.
        mList = mConstruction_category.get(0).getList();
    }

    /**
     * 在 onBindViewHolder 之前调用
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.road_work_one_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return (mList != null && mList.size() != 0) ? mList.size() : 0;
    }

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle, mTextTitleOne, mTextContent;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);  //标题的TextView
            mTextTitleOne = view.findViewById(R.id.title_one);  //施工名称的TextView
            mTextContent = view.findViewById(R.id.tv_content);  //工艺说明的TextView
        }

        public void setData(int position) {
            //获取指定  item 数据
            PlanDetailsBean.ResponseBean.ConstructionCategoryBean.ListBean listBean = mList.get(position);
            // The title comes from the item's SNAME value.
            mTextTitle.setText(listBean.getSNAME());

            //前4个字加粗, 其余部分为灰色
            String textone = String.format("施工名称   %1$s", listBean.getName1());
            // For example, the name 水电 gives 施工名称   水电, which is 9 characters. Characters 0-3 (the
            // label) are bold; characters 4-8 (three spaces and the name) are grey.
            SpannableStringBuilder styleone = new SpannableStringBuilder(textone);
            // With EXCLUSIVE_INCLUSIVE, text inserted at a span's end would extend that span, but
            // the builder is not changed after this.
            styleone.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            styleone.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),4, styleone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextTitleOne.setText(styleone);

            // String.format shows a null remark as the text null.
            String text = String.format("工艺说明   %1$s", listBean.getRemark());

            SpannableStringBuilder style = new SpannableStringBuilder(text);

            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // This uses the same 4-character split as the name line. text.length() equals the
            // builder's length, since the builder holds the same characters.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextContent.setText(style);
        }
    }
}
