/*
 * Shows the goods inside one order, as the nested list that each order card in ObligationAdapter
 * builds. Each row shows the product image through Glide, along with its name, price and count. A
 * tap opens a detail screen chosen by the item's type and passes along its shopid.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.OrderBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.FurnitPagDetActivity;
import com.zennerel.sy.yj.activity.GoodsDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<OrderBean.ResponseBean.ShopInfoBean> mShopInfo;

    public OrderItemAdapter(Context context, List<OrderBean.ResponseBean.ShopInfoBean> shopInfo) {
        mContext = context;
        mShopInfo = shopInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Routing by type: "1" opens FurnitPagDetActivity with the shopid as furnitureid, "0"
        // opens GoodsDetailsActivity with it as id, and any other type does nothing.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the list at click time, using the position captured at
                // bind time, so it reflects the list's contents at the moment of the tap.
                OrderBean.ResponseBean.ShopInfoBean shopInfoBean = mShopInfo.get(position);
                String type = shopInfoBean.getType();
                if ("1".equals(type)){
                    Intent intent = new Intent(mContext,FurnitPagDetActivity.class);
                    String shopid = shopInfoBean.getShopid();
                    intent.putExtra("furnitureid",shopid);
                    mContext.startActivity(intent);
                }else if ("0".equals(type)){
                    String id = shopInfoBean.getShopid();
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("id",id);
                    mContext.startActivity(intent);
                }
            }
        });
        myViewHolder.setData(position);

    }


    @Override
    public int getItemCount() {
        // Null or empty lists give no rows.
        return mShopInfo != null && mShopInfo.size() != 0 ? mShopInfo.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTextTitle;
        private TextView mTextPrice;
        private TextView mTextNum;

        MyViewHolder(View view) {
            super(view);
            // Scales the row for the screen before its views are found.
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);
            mTextPrice = view.findViewById(R.id.tv_price);
            mTextNum = view.findViewById(R.id.tv_num);
            mImageView = view.findViewById(R.id.iv);

        }

        public void setData(int position) {
            OrderBean.ResponseBean.ShopInfoBean shopInfoBean = mShopInfo.get(position);
            // Glide loads the picture from getPic into this row's ImageView without blocking the
            // bind.
            Glide.with(mContext).load(shopInfoBean.getPic()).into(mImageView);
            mTextTitle.setText(shopInfoBean.getName());
            // Price and count get prefixes; for example, price "99" and num 2 show as "¥99" and
            // "X2".
            mTextPrice.setText("¥" + shopInfoBean.getPrice());
            mTextNum.setText("X" + shopInfoBean.getNum());
        }
    }
}
