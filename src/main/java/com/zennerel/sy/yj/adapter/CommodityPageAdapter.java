/*
 * Shows product cards with an image, title, price and struck-through old price. Each image is
 * sized to half the screen width less a margin, and its height keeps the aspect ratio from the
 * product's pixel dimensions. Tapping a card opens GoodsDetailsActivity and passes the product id
 * as the "id" extra.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.CodPageBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.GoodsDetailsActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 商品界面 适配器
 */

public class CommodityPageAdapter extends RecyclerView.Adapter {
    private List<CodPageBean.ResponseBean> mList;
    /**
     * Context used to start the details screen, to get the window service and to load images with
     * Glide.
     */
    private Context oThis;
    public CommodityPageAdapter(List<CodPageBean.ResponseBean> list, Context oThis) {
        this.mList = list;
        this.oThis = oThis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cod_page, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is looked up when the card is tapped, using the position captured at bind
                // time.
                String goodsId=mList.get(position).getId();
                Intent intent = new Intent(oThis, GoodsDetailsActivity.class);
                intent.putExtra("id",goodsId);
                oThis.startActivity(intent);
            }
        });
        myViewHolder.setData(position);
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return mList != null && mList.size() != 0 ? mList.size()  : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView mTextTitle;
        private TextView mTextPrice;
        private TextView mTextOldPrice;
        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);
            mTextPrice = view.findViewById(R.id.tv_price);
            mTextOldPrice = view.findViewById(R.id.tv_oldPrice);
            mIv = view.findViewById(R.id.iv);
        }

        public void setData(int position) {
            CodPageBean.ResponseBean responseBean = mList.get(position);
            mTextTitle.setText(responseBean.getName());
            // The price is shown as it comes; only the old price gets the "¥ " prefix.
            mTextPrice.setText(responseBean.getPrice());
            mTextOldPrice.setText("¥ "+responseBean.getOldPrice());
            // setFlags replaces the whole flag set, which also clears anti-aliasing, so the next
            // line turns it back on.
            mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTextOldPrice.getPaint().setAntiAlias(true);


            WindowManager wm = (WindowManager) oThis
                    .getSystemService(Context.WINDOW_SERVICE);

            // Screen width in pixels, from the default display.
            int width = wm.getDefaultDisplay().getWidth();
            // Both dimensions must be integer strings, or parseInt throws NumberFormatException.
            int Heigthpic=Integer.parseInt(responseBean.getHeigthpic());
            int Widthpic=Integer.parseInt(responseBean.getWidthpic());

            // This cast requires the image's parent to be an AutoLinearLayout.
            AutoLinearLayout.LayoutParams para=
                    (AutoLinearLayout.LayoutParams) mIv.getLayoutParams();
            // Height is picture height / width times the column width, in float; for example, a
            // 1080 screen and a 400x600 picture give 600/400 * 1020 / 2 = 765.
            para.height=(int)((Heigthpic*1.0f/(Widthpic*1.0f)*(width-60)/2));
            // Integer column width; for example, (1080 - 60) / 2 = 510.
            para.width=(width-60)/2;
            mIv.setLayoutParams(para);

            // The placeholder is shown until the picture loads.
            Glide.with(oThis).load(responseBean.getPic()).placeholder(R.drawable.load).into(mIv);
        }
    }
}
