/*
 * Lists the work items of the second construction category, with the same row layout pattern as
 * the first-category list. The constructor takes only the item list of category 1. Each bind sets
 * the title, a name line with a bold four-character label and a grey remainder, and a description
 * line. The description label has a colon, making it five characters; it is bold and the rest is
 * grey at 36px.
 */
package com.zennerel.sy.yj.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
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

public class RoadWorkTwoAdapter extends RecyclerView.Adapter {
    /**
     * The item list of category 1, fixed once in the constructor; the full category list is kept
     * but not read after that.
     */
    private final List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean.ListBean> mList;
    private List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean> mConstruction_category;

    public RoadWorkTwoAdapter(List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean> construction_category) {
        mConstruction_category = construction_category;
        // The category list needs at least two entries, or get(1) throws.
        mList = mConstruction_category.get(1).getList();
    }

    /**
     * 在 onBindViewHolder 之前调用
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.road_work_two_adapter, parent, false);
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
        private TextView mTextTitle;
        private TextView mTextTitleOne;
        private TextView mTextContent;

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

            //标签文字加粗, 其余部分为灰色
            String textone = String.format("施工名称   %1$s", listBean.getName1());
            // The bold span covers the four label characters; the grey span runs from index 4 to
            // the end, including the three spaces.
            SpannableStringBuilder styleone = new SpannableStringBuilder(textone);
            styleone.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            styleone.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),4, styleone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextTitleOne.setText(styleone);

            // This label includes a colon, so it is five characters and the split below sits at 5
            // rather than 4.
            String text = String.format("工艺说明:   %1$s", listBean.getRemark());

            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // For example, the remark 防水 gives 工艺说明:   防水, which is 10 characters. Characters 0-4
            // are bold; characters 5-9 are grey and 36px.
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // AbsoluteSizeSpan(36) without the dip flag is 36 pixels, so this size does not follow
            // screen density.
            style.setSpan(new AbsoluteSizeSpan(36),5, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 5, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // String.format shows a null remark as the text null, styled like any other remark.
            mTextContent.setText(style);
        }
    }
}
