/*
 * Shows each entry of the bean's response icon list as an item with its type name and an icon
 * loaded by Glide through GlideCircleTransform. Rows are recycled through a holder stored in the
 * view tag. The count, the item lookup and the binding all read the same response icon list, so a
 * non-null bean must hold a response with a non-null icon list.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.ThreeMenuBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.views.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

public class ThreeMenuAdapter extends BaseAdapter {
    private ThreeMenuBean mThreeMenuBean;
    private Fragment mFragment;
    private Context mContext;

    public ThreeMenuAdapter(ThreeMenuBean threeMenuBean, Fragment fragment, Context context) {
        mThreeMenuBean = threeMenuBean;
        mFragment = fragment;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null bean counts as empty, and an empty icon list also gives 0.
        return mThreeMenuBean == null || mThreeMenuBean.getResponse().getIconlist().size() == 0 ? 0 : mThreeMenuBean.getResponse().getIconlist().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no items instead of throwing.
        return mThreeMenuBean == null || mThreeMenuBean.getResponse().getIconlist().size() == 0 ? null : mThreeMenuBean.getResponse().getIconlist().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent without attaching it, so the layout's own
            // layout params apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_menu_adapter,
                    parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv);
            holder.mTv = (TextView) convertView.findViewById(R.id.tv);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        ThreeMenuBean.ResponseBean.IconlistBean iconlistBean = mThreeMenuBean.getResponse().getIconlist().get(position);
        holder.mTv.setText(iconlistBean.getTypeName());

        // Loading through the fragment ties the request to that fragment's lifecycle, while the
        // context is only used to build the transform.
        Glide.with(mFragment).load(iconlistBean.getIconURL()).transform(new GlideCircleTransform(mContext)).into(holder.mImageView);

        return convertView;
    }
    /**
     * Caches the icon and label views of one item, so recycled items skip the lookups.
     */
    private class ViewHolder{
        ImageView mImageView;
        TextView mTv;
    }
}
