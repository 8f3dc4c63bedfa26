/*
 * Lists the shop items of a FurnitPagDetBean response, each row with a rounded picture, a name and
 * a quantity line. Giving the first, middle and last rows different backgrounds makes the list
 * look like one grouped block. Tapping a row opens ZhuCaiActivity with that item's id. Rows are
 * recycled through a ViewHolder stored as the view tag, and the item list is read from the bean on
 * every call rather than cached.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.FurnitPagDetBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ZhuCaiActivity;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class FurnitPagDetAdapter extends BaseAdapter
{
    private Context mContext;
    private FurnitPagDetBean mFurnitPagDetBean;

    public FurnitPagDetAdapter(Context context, FurnitPagDetBean furnitPagDetBean)
    {
        mContext = context;
        mFurnitPagDetBean = furnitPagDetBean;
    }

    @Override
    public int getCount()
    {
        // A null bean gives zero rows. When the bean is present, its response and shop list are
        // dereferenced directly, so they must not be null.
        if (mFurnitPagDetBean != null && mFurnitPagDetBean.getResponse().getShoplist().size() != 0)
        {
            return mFurnitPagDetBean.getResponse().getShoplist().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (mFurnitPagDetBean != null && mFurnitPagDetBean.getResponse().getShoplist().size() != 0)
        {
            return mFurnitPagDetBean.getResponse().getShoplist().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.furnit_pag_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mARL = (AutoRelativeLayout) convertView.findViewById(R.id.arl);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        List<FurnitPagDetBean.ResponseBean.ShoplistBean> shoplist = mFurnitPagDetBean.getResponse()
                .getShoplist();
        FurnitPagDetBean.ResponseBean.ShoplistBean shoplistBean = shoplist.get(position);
        // With three items, position 0 gets the top background, position 2 the bottom one and
        // position 1 the middle one. A one-item list skips this block and keeps whatever
        // background the row already has.
        if (shoplist.size() > 1)
        {
            if (position == 0)
            {
                holder.mARL.setBackgroundResource(R.drawable.up_bg);
            } else if (position == shoplist.size() - 1)
            {
                holder.mARL.setBackgroundResource(R.drawable.down_bg);
            } else
            {
                holder.mARL.setBackgroundResource(R.drawable.center_bg);
            }
        }
        holder.mTvName.setText(shoplistBean.getName());
        // The quantity text is built from this local value, so every row shows the same count.
        int num = 1;
        holder.mTvNum.setText("数量: " + num);
        Glide.with(mContext)
                .load(shoplistBean.getPic())
                .transform(new GlideRoundTransform(mContext, 5))
                .into(holder.mImageView);
        holder.mARL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The handler re-reads the list and the item at the captured position when tapped,
                // so it uses the bean's list as it stands at click time.
                List<FurnitPagDetBean.ResponseBean.ShoplistBean> shoplist = mFurnitPagDetBean
                        .getResponse().getShoplist();
                FurnitPagDetBean.ResponseBean.ShoplistBean shoplistBean = shoplist.get(position);
                String zhucaiID = shoplistBean.getId();
                // Passes the item id under "zhucaiID", 0 under "isReplace" and true under
                // "isOrder"; the receiving side has to read these same keys.
                mContext.startActivity(new Intent(mContext, ZhuCaiActivity.class)
                        .putExtra("zhucaiID", zhucaiID)
                        .putExtra("isReplace", 0)
                        .putExtra("isOrder", true));
            }
        });

        return convertView;
    }

    private class ViewHolder
    {
        private ImageView mImageView;
        private TextView mTvName;
        private TextView mTvNum;
        private AutoRelativeLayout mARL;
    }
}
