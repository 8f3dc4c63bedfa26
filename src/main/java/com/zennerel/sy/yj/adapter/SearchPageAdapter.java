/*
 * Binds search-result products into a RecyclerView of cards. Each card shows the product name, its
 * price, a struck-through old price and an image. The image is sized to half the screen width
 * minus 60 px, and its height follows the picture's width-to-height ratio given in the bean.
 * Tapping a card opens GoodsDetailsActivity for that product's id. The caller owns the list. The
 * context serves both to start the activity and to read the display width.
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
import com.zennerel.sy.yj.Bean.SearchProductBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.GoodsDetailsActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 瀑布流adapter
 */

public class SearchPageAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps a reference to the caller's list, not a copy, so the caller's edits show
     * up once the caller notifies the adapter.
     */
    private List<SearchProductBean.ResponseBean> mDatas;
    /**
     * This context starts the details activity and looks up the window service during binding.
     */
    private Context oThis;
    public SearchPageAdapter(List<SearchProductBean.ResponseBean> datas, Context oThis){
        this.mDatas=datas;
        this.oThis=oThis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_cod_page,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myViewHolder= (MyViewHolder) holder;
        // A new listener is set on every bind, so a recycled view opens the product now bound to
        // it, passed as the "id" extra.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=mDatas.get(position).getId();
                Intent in=new Intent(oThis, GoodsDetailsActivity.class);
                in.putExtra("id",id);
                oThis.startActivity(in);
            }
        });
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before any data arrives.
        return mDatas==null||mDatas.size()==0? 0:mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIv;
        private TextView mTextTitle;
        private TextView mTextOldPrice;
        private TextView mTextPrice;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextPrice = (TextView) view.findViewById(R.id.tv_price);
            mTextOldPrice = (TextView) view.findViewById(R.id.tv_oldPrice);
            mIv = (ImageView) view.findViewById(R.id.iv);
        }

        public void setData(int position){

            SearchProductBean.ResponseBean responseBean=mDatas.get(position);
            mTextTitle.setText(responseBean.getName());
            mTextPrice.setText(responseBean.getPrice());
            mTextOldPrice.setText("¥ "+responseBean.getOldPrice());
            // setFlags replaces the whole paint flag set with strike-through only, which is why
            // anti-aliasing is turned back on next.
            mTextOldPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
            mTextOldPrice.getPaint().setAntiAlias(true);



            WindowManager wm = (WindowManager) oThis.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // The picture height and width arrive as strings, and a non-numeric value makes
            // parseInt throw NumberFormatException.
            int Heigthpic= Integer.parseInt(responseBean.getHeigthpic());
            int Widthpic=Integer.parseInt(responseBean.getWidthpic());
            AutoLinearLayout.LayoutParams para= (AutoLinearLayout.LayoutParams) mIv.getLayoutParams();

            // 按图片宽高比缩放到半屏宽度
            para.height= (int) (Heigthpic*1.0f/(Widthpic*1.0f)*(width-60)/2);
            // Example: a 1080 px screen gives a width of (1080-60)/2 = 510 px, and an 800 by 1200
            // picture then gets 1200/800*1020/2 = 765 px of height.
            para.width=(width-60)/2;
            mIv.setLayoutParams(para);
            // The placeholder stays until Glide finishes loading the picture URL.
            Glide.with(oThis).load(responseBean.getPic()).placeholder(R.drawable.load).into(mIv);

        }
    }



}
