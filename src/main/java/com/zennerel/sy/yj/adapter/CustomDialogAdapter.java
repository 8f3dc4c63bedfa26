/*
 * Lists design schemes for a filter dialog, each as a CheckedTextView with a 1-based label and a
 * right-hand dot. The dot drawable follows the bean's select flag. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zennerel.sy.yj.Bean.HouseTypeListBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 筛选Dialog Adapter
 */

public class CustomDialogAdapter extends BaseAdapter {
    private Context mContext;
    List<HouseTypeListBean.ResponseBean.ListBean.DesignsBean> mDesigns;

    public CustomDialogAdapter(Context context, List<HouseTypeListBean.ResponseBean.ListBean.DesignsBean> designs) {
        this.mContext = context;
        this.mDesigns = designs;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mDesigns != null ? mDesigns.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDesigns != null ? mDesigns.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching applies the parent's layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_adapter, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
            // Only the CheckedTextView is kept, because the label and the dot are all that change
            // between binds.
            viewHolder.select = convertView.findViewById(R.id.rb);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HouseTypeListBean.ResponseBean.ListBean.DesignsBean designsBean = mDesigns.get(position);
        //选中与未选中改变右边图标
        if (designsBean.isSelect()) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 40x40
            // here; without them the icon would have no size.
            Drawable right = mContext.getResources().getDrawable(R.drawable.dot_checked);
            right.setBounds(0, 0, 40, 40);
            viewHolder.select.setCompoundDrawables(null, null, right, null);
        } else {
            Drawable right = mContext.getResources().getDrawable(R.drawable.dot_normal);
            right.setBounds(0, 0, 40, 40);
            viewHolder.select.setCompoundDrawables(null, null, right, null);
        }

        // Position 0 is shown as "设计方案1".
        viewHolder.select.setText("设计方案"+(position + 1));
        return convertView;
    }

    public class ViewHolder {
        CheckedTextView select;
    }
}
