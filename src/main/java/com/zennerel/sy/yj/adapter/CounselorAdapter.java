/*
 * Fills a list with one row per consultant, showing a circular photo loaded through Glide, the
 * name and the phone number. Rows reuse recycled views through a ViewHolder kept in each view's
 * tag.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.views.GlideCircleTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 购房顾问列表：头像、姓名、电话；点击行拨号由 PlanDetailsActivity 处理
 */
public class CounselorAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 调用方的列表，调用方就地刷新后 notifyDataSetChanged
     */
    private List<PlanDetailsBean.ResponseBean.PurchasingConsultantBean> mList;

    public CounselorAdapter(Context context, List<PlanDetailsBean.ResponseBean.PurchasingConsultantBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, but getItem and getView assume a non-null list whenever the
        // count is positive.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only freshly inflated rows are scaled by AutoUtils and given a new holder; recycled rows
        // already carry both in their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_counselor, null);
            AutoUtils.autoSize(convertView);
            holder = new ViewHolder();
            holder.mIvPic = (ImageView) convertView.findViewById(R.id.iv_counselor);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_counselor_name);
            holder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_counselor_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanDetailsBean.ResponseBean.PurchasingConsultantBean bean = mList.get(position);
        // The photo is set on every bind, so a recycled row does not keep the previous
        // consultant's image.
        Glide.with(mContext).load(bean.getPic()).transform(new GlideCircleTransform(mContext)).into(holder.mIvPic);
        holder.mTvName.setText(bean.getName());
        holder.mTvPhone.setText(bean.getPhone());
        return convertView;
    }

    /**
     * Caches the three child views so that each bind skips findViewById.
     */
    private class ViewHolder {
        ImageView mIvPic;
        TextView mTvName;
        TextView mTvPhone;
    }
}
