/*
 * Backs a list of address choices. Each row is a CheckedTextView showing an address, with a dot
 * drawable on its right that reflects the item's select flag. getView reuses recycled rows through
 * a ViewHolder stored in the view's tag, so only new rows are inflated and scaled by AutoUtils.
 * Selection lives on the beans and the adapter only reads isSelect, so callers set the flags and
 * then refresh the list.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zennerel.sy.yj.Bean.FiveFragmentBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MenpaiHAdapter extends BaseAdapter {
    private Context oThis;
    private List<FiveFragmentBean.ResponseBean.MenListBean> mMenList;

    private LayoutInflater inflater;
    public MenpaiHAdapter(Context _oThis, List<FiveFragmentBean.ResponseBean.MenListBean> menList) {
        oThis = _oThis;
        mMenList = menList;
        inflater = LayoutInflater.from(oThis);

    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because size() is called on it
        // directly.
        return mMenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.menpai_item_view,null);
            // The tag stores the holder, so later calls with a recycled view fetch it without
            // another findViewById.
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
            viewHolder.mView = (CheckedTextView) convertView.findViewById(R.id.ctv);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The address text and the dot are both set on every call, so a recycled row never shows a
        // previous item's state.
        viewHolder.mView.setText(menListBean.getAddress());
        if (menListBean.isSelect()) {
            Drawable drawable= oThis.getResources().getDrawable(R.drawable.dot_checked);
            // setCompoundDrawables draws with the drawable's own bounds, so a 40 by 40 box is set
            // first. With empty bounds the dot would not appear.
            drawable.setBounds(0, 0, 40, 40);
            viewHolder.mView.setCompoundDrawables(null,null,drawable,null);
        }else {
            Drawable drawable= oThis.getResources().getDrawable(R.drawable.dot_normal);
            drawable.setBounds(0, 0, 40, 40);
            viewHolder.mView.setCompoundDrawables(null,null,drawable,null);
        }

        return convertView;
    }
    class ViewHolder{
        CheckedTextView mView;
    }
}
