/*
 * Lists family members, one row per FamilyBean response entry, showing a photo loaded with Glide
 * plus the name, phone and relation text. The list is taken from the bean once, in the
 * constructor, and rows are recycled through a ViewHolder stored as the view tag.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.FamilyBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class FamilyAdapter extends BaseAdapter
{
    private List<FamilyBean.ResponseBean> mResponse;
    private Context mContext;

    /**
     * The bean itself must be non-null, but its response list may be null. In that case getCount
     * reports zero rows, so getView is never asked for one.
     */
    public FamilyAdapter(FamilyBean familyBean, Context context)
    {
        mResponse = familyBean.getResponse();
        mContext = context;
    }

    @Override
    public int getCount()
    {
        // A null list and an empty list both give 0; for example, a response with three members
        // gives 3.
        if (mResponse != null && mResponse.size() != 0)
        {
            return mResponse.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null when there is no list; otherwise a position outside the list throws from
        // get.
        if (mResponse != null && mResponse.size() != 0)
        {
            return mResponse.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.family_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
            holder.mTVphone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mTVname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTVrelation = (TextView) convertView.findViewById(R.id.tv_relation);
            holder.mIV = (ImageView) convertView.findViewById(R.id.iv);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        FamilyBean.ResponseBean responseBean = mResponse.get(position);
        // Glide gets the row's image view on every bind, including recycled rows, so the picture
        // for the current member replaces any earlier request for that view.
        Glide.with(mContext).load(responseBean.getPic()).into(holder.mIV);
        holder.mTVname.setText(responseBean.getName());
        holder.mTVphone.setText(responseBean.getPhone());
        holder.mTVrelation.setText(responseBean.getRelation());
        return convertView;
    }

    private class ViewHolder
    {
        private TextView mTVphone;
        private TextView mTVname;
        private TextView mTVrelation;
        private ImageView mIV;
    }
}
