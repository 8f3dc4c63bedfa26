/*
 * Fills a shopping cart list from a caller-owned list of cart entries. getView recycles row views
 * through a ViewHolder kept in the view tag. It binds the image, name, current price,
 * struck-through unit price and quantity, picks the corner decoration by row position, and sets
 * two click handlers. The selection flag lives on each entry bean, so it survives view recycling.
 * Toggling it also posts an IsSelectEvent on the default EventBus.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.ShopCartBean;
import com.zennerel.sy.yj.EventBus.IsSelectEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.FurnitPagDetActivity;
import com.zennerel.sy.yj.activity.GoodsDetailsActivity;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车Adapter
 */

public class ShopCartAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is shared with the caller, and the selection flags toggled here are written into
     * these entries.
     */
    private List<ShopCartBean.ResponseBean> mCartList;

    public ShopCartAdapter(Context context, List<ShopCartBean.ResponseBean> cartList) {
        mContext = context;
        mCartList = cartList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives 0 rows.
        return mCartList==null||mCartList.size()==0?0:mCartList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty instead of throwing, and otherwise the
        // position must be in range.
        return mCartList==null||mCartList.size()==0?null:mCartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated row looks up its child views. A recycled row gets its holder
        // back from the tag, so the tag must be set on every inflated row.
        if (convertView == null){
            // The row is inflated with no parent, so the root's layout_ attributes from the XML
            // are not applied.
            convertView = View.inflate(mContext, R.layout.shop_cart_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            // AutoLayout scales the new row's sizes to the screen once, before any binding.
            AutoUtils.autoSize(convertView);
            holder.mTextTitle =(TextView) convertView.findViewById(R.id.tv_title);
            holder.mTextPrice =(TextView) convertView.findViewById(R.id.tv_price);
            holder.mTextOldprice=(TextView) convertView.findViewById(R.id.tv_old_price);
            holder.mTextNum =(TextView) convertView.findViewById(R.id.tv_num);
            holder.mImageView =(ImageView) convertView.findViewById(R.id.iv);
            holder.mTop = convertView.findViewById(R.id.view_top);
            holder.mBottom= convertView.findViewById(R.id.view_bt);
            holder.mView = convertView.findViewById(R.id.item_line);

            holder.mCbItem = (Button) convertView.findViewById(R.id.cb_item);

            holder.mArl = (AutoRelativeLayout) convertView.findViewById(R.id.arl);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }



        final ShopCartBean.ResponseBean responseBean = mCartList.get(position);

        // The button look comes from the bean on every call, since a recycled row may still show
        // the previous entry's state.
        if (responseBean.isSelected()){
            holder.mCbItem.setBackgroundResource(R.drawable.bt_selected);
        }else{
            holder.mCbItem.setBackgroundResource(R.drawable.bt_unselected);
        }

        Glide.with(mContext).load(responseBean.getShopInfo().getPic()).into(holder.mImageView);
        holder.mTextTitle.setText(responseBean.getShopInfo().getName());
        holder.mTextPrice.setText("¥"+responseBean.getShopInfo().getPrice());
        holder.mTextOldprice.setText("¥"+responseBean.getUnitprice());
        // setFlags replaces all paint flags, so both anti-aliasing and strike-through are set here
        // together.
        holder.mTextOldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTextOldprice.getPaint().setAntiAlias(true);

        // The quantity shows with an X prefix, for example X3 for a num of 3.
        holder.mTextNum.setText("X"+responseBean.getNum());

        // Decoration depends on where the row sits. A lone row uses circle_ruct_write with the top
        // and bottom views and no divider. The first row uses circle_write_top_left with the top view and
        // divider. The last row uses circle_write_top_right with the bottom view. Middle rows get
        // a plain color and the divider.
        if (mCartList.size()==1){
            holder.mTop.setVisibility(View.VISIBLE);
            holder.mView.setVisibility(View.GONE);
            holder.mBottom.setVisibility(View.VISIBLE);
            holder.mArl.setBackgroundResource(R.drawable.circle_ruct_write);
        }else{
            if (position==0){
                holder.mTop.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mBottom.setVisibility(View.GONE);
                holder.mArl.setBackgroundResource(R.drawable.circle_write_top_left);
            } else if (position==mCartList.size()-1){
                holder.mTop.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
                holder.mBottom.setVisibility(View.VISIBLE);
                holder.mArl.setBackgroundResource(R.drawable.circle_write_top_right);
            }else{
                holder.mTop.setVisibility(View.GONE);
                holder.mArl.setBackgroundResource(R.color.write_all_back);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mBottom.setVisibility(View.GONE);

            }

        }

        // 点击跳转到商品详情
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens the furniture details page with the shop id as "furnitureid", and
                // type "0" opens goods details with it as "id". Any other type, including null,
                // does nothing.
                String type=responseBean.getType();
                if ("1".equals(type)){
                    Intent in=new Intent(mContext, FurnitPagDetActivity.class);
                    in.putExtra("furnitureid",responseBean.getShopid());
                    mContext.startActivity(in);
                }else if ("0".equals(type)){
                    String id= responseBean.getShopid();
                    Intent in=new Intent(mContext, GoodsDetailsActivity.class);
                    in.putExtra("id",id);
                    mContext.startActivity(in);
                }
            }
        });


        // The listener captures this row's bean and holder and is set again on every getView, so a
        // recycled button acts on the current entry.
        holder.mCbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old state is read once, so the background, the bean and the posted event all
                // use the same flipped value. For example, an unselected entry becomes selected,
                // shows bt_selected and posts IsSelectEvent(true).
                boolean selected = responseBean.isSelected();
                if (responseBean.isSelected()){
                    holder.mCbItem.setBackgroundResource(R.drawable.bt_unselected);
                }else{
                    holder.mCbItem.setBackgroundResource(R.drawable.bt_selected);
                }
                responseBean.setSelected(!selected);
                // The event carries only the new state, not which entry changed.
                EventBus.getDefault().post(new IsSelectEvent(!selected));

            }
        });

        return convertView;
    }
    /**
     * Holds one row's child views, so the view lookups run once per inflated row.
     */
    private class ViewHolder{
        private TextView mTextTitle;
        private TextView mTextPrice;
        private TextView mTextOldprice;
        private TextView mTextNum;
        private View mTop;
        private View mBottom;
        private View mView;

        private ImageView mImageView;
        private Button mCbItem;

        private AutoRelativeLayout mArl;

    }
}
