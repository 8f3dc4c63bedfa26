/*
 * Shows the pictures of one ModelConstructionBean list entry as a grid of images, each loaded with
 * Glide into a recycled image view.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.ModelConstructionBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter
{
    /**
     * Taken from the entry once in the constructor. The entry must be non-null, but its picture
     * list may be null, which gives an empty grid.
     */
    private final List<ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean.PicsBean> mPics;
    private Context mContext;

    public GridViewAdapter(ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean listBean, Context context)
    {
        mPics = listBean.getPics();
        mContext = context;
    }

    @Override
    public int getCount()
    {
        // For example, four pictures give four cells; a null or empty list gives none.
        if (mPics != null && mPics.size() != 0)
        {
            return mPics.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (mPics != null && mPics.size() != 0)
        {
            return mPics.get(position);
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
            convertView = View.inflate(mContext, R.layout.grid_view_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind starts a new Glide load into the holder's view, so a recycled cell switches to
        // the picture for its new position.
        Glide.with(mContext).load(mPics.get(position).getPic()).into(holder.mImageView);
        return convertView;
    }

    private class ViewHolder
    {
        ImageView mImageView;
    }
}
