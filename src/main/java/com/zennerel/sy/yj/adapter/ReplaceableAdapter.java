/*
 * Lists the products that can replace a given product, each with a picture, a name and a remark.
 * Tapping a row opens ZhuCaiActivity for that product in order mode. It passes the tapped
 * product's id as zhucaiID and the replaced product's id as OldID, along with the order id and
 * replace flag given at construction. Binding reads the row bean by position and loads its picture
 * with Glide, tied to the context.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.ReplaceableBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ZhuCaiActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ReplaceableAdapter extends RecyclerView.Adapter {
    /**
     * Read by position both when binding and when a row is tapped.
     */
    private List<ReplaceableBean.ResponseBean> mDatas;
    private Context mContext;
    private int mIsReplace;
    //替换的主材id
    private String mZhucaiID;
    /**
     * Passed as the OrderID extra; it is not used for display.
     */
    private String mOrderID;

    public ReplaceableAdapter(List<ReplaceableBean.ResponseBean> datas, Context context, int IsReplace,
                              String ZhucaiID, String OrderID) {
        mDatas = datas;
        mContext = context;
        mIsReplace = IsReplace;
        mZhucaiID = ZhucaiID;
        mOrderID = OrderID;
    }

    /**
     * 在 onBindViewHolder 之前调用
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.replaceable_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主材页面
                String zhucaiID = mDatas.get(position).getId();
                // isReplace is put twice. An Intent holds one value per key, so the later
                // mIsReplace replaces the 2 and is the value the receiver sees.
                Intent intent = new Intent(mContext, ZhuCaiActivity.class);
                //是否替换,(OldID是被替换的主材id)
                intent.putExtra("zhucaiID", zhucaiID)
                        .putExtra("isReplace", 2)
                        .putExtra("isOrder", true)
                        .putExtra("isReplace",mIsReplace )
                        .putExtra("OrderID", mOrderID)
                        .putExtra("OldID", mZhucaiID);
                // The tapped product's id is sent as zhucaiID and the constructor's id as OldID.
                mContext.startActivity(intent);

            }
        });
        // The listener is reset on every bind before the row data is filled.
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mDatas != null && mDatas.size() != 0) ? mDatas.size() : 0;
    }

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextTitle, mTvRemark;
        private ImageView mImageView;


        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);  //标题的TextView
            mTvRemark = view.findViewById(R.id.tv_remark);  //备注的TextView
            mImageView = view.findViewById(R.id.iv);
        }

        public void setData(int position) {
            //获取指定  item 数据
            ReplaceableBean.ResponseBean responseBean = mDatas.get(position);
            // Glide is tied to the context here, whereas the product grids tie it to a fragment.
            Glide.with(mContext).load(responseBean.getPic()).into(mImageView);

            mTextTitle.setText(responseBean.getName());
            // String concatenation shows a null remark as the word null after the label.
            mTvRemark.setText("备注: " + responseBean.getRemark());
        }
    }
}
