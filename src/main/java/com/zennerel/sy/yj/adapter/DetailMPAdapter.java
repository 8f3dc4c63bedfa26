/*
 * Shows a list of MenPaiBean.ResponseBean entries as checkable text rows. Each row has the entry's
 * address and a dot drawable at its right edge, and the dot's look follows the entry's select
 * flag. The adapter only reads that flag, so whatever changes it must call notifyDataSetChanged
 * for the dots to repaint. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zennerel.sy.yj.Bean.MenPaiBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DetailMPAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list show on the next refresh. It must not be
     * null, since getCount calls size on it directly.
     */
    private List<MenPaiBean.ResponseBean> mMenList;
    private LayoutInflater inflater;

    public DetailMPAdapter(Context context, List<MenPaiBean.ResponseBean> menList)
    {
        this.mContext = context;
        this.mMenList = menList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        return mMenList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mMenList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final MenPaiBean.ResponseBean menListBean = mMenList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.menpai_item_view, null);
            convertView.setTag(viewHolder);
            // Scales the freshly inflated row once, before its child view is looked up; recycled
            // rows keep that scaling.
            AutoUtils.autoSize(convertView);
            viewHolder.mView = (CheckedTextView) convertView.findViewById(R.id.ctv);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mView.setText(menListBean.getAddress());
        // Both branches set the drawable, so a recycled row never keeps the dot of the entry it
        // showed before.
        if (menListBean.isSelect())
        {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dot_checked);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so each dot gets
            // a fixed 40 by 40 pixel box starting at the origin.
            drawable.setBounds(0, 0, 40, 40);
            viewHolder.mView.setCompoundDrawables(null, null, drawable, null);
        } else
        {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dot_normal);
            drawable.setBounds(0, 0, 40, 40);
            viewHolder.mView.setCompoundDrawables(null, null, drawable, null);
        }
        return convertView;
    }

    class ViewHolder
    {
        CheckedTextView mView;
    }
}
