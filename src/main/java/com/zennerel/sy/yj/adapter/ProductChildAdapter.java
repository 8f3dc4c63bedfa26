/*
 * Shows the product items of one group as tappable cells with a picture, a name and a size. Each
 * bind reads the item at its position, loads its picture through Glide tied to the fragment, and
 * sets a click listener that opens ZhuCaiActivity. The listener sends the item's principal and
 * type ids plus the case id, order id and replace flag that the adapter was built with. These
 * flags come from ProductListGroupAdapter, which builds one of these adapters for each group row.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ZhuCaiActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ProductChildAdapter extends RecyclerView.Adapter {
    /**
     * Read by index in both binding and click handling, so it must stay in step with what the
     * adapter was last told about.
     */
    private List<PlanDetailsBean.ResponseBean.ProductListBean.ListBeanX> mList;
    private Context oThis;
    /**
     * Only used as the Glide lifecycle owner, so image loads follow this fragment's lifecycle
     * rather than the activity's.
     */
    private Fragment mFragment;
    /**
     * 是否是可以替换的
     */
    private int mIsReplace;
    /**
     * The order and case ids are never read here; they are passed unchanged to ZhuCaiActivity as
     * the OrderID and CaseID extras.
     */
    private String mOrderID;
    private String mCaseID;

    public ProductChildAdapter(List<PlanDetailsBean.ResponseBean.ProductListBean.ListBeanX> list,
                               Fragment fragment, Context context, int IsReplace, String OrderID, String CaseID) {
        mList = list;
        oThis = context;
        mFragment = fragment;
        mIsReplace = IsReplace;
        mOrderID = OrderID;
        mCaseID = CaseID;
    }

    /**
     * 在 onBindViewHolder 之前调用
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_child_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        //跳转到选择主材页面
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched when the cell is tapped, using the position captured by the
                // bind that set this listener.
                PlanDetailsBean.ResponseBean.ProductListBean.ListBeanX listBeanX = mList.get(position);
                //获取选择主材的ID
                String zhucaiID = listBeanX.getPrincipalid();
                String typeId = listBeanX.getTypeid();
                // isOrder is always false from this list, unlike ReplaceableAdapter, which sends
                // true.
                Intent intent = new Intent(oThis, ZhuCaiActivity.class);
                //主材id, 方案id, 类型id, 是否替换, 订单id
                intent.putExtra("zhucaiID", zhucaiID)
                        .putExtra("CaseID", mCaseID)
                        .putExtra("typeId", typeId)
                        .putExtra("isReplace", mIsReplace)
                        .putExtra("OrderID", mOrderID)
                        .putExtra("isOrder", false);
                oThis.startActivity(intent);

            }
        });
        // The listener is set before the data on every bind, so a recycled holder always gets a
        // listener for its new position.
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mList != null && mList.size() != 0) ? mList.size() : 0;
    }

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextTitle, mTextContent;
        private ImageView mImageView;

        MyViewHolder(View view) {
            super(view);
            // The inflated row is scaled by AutoLayout before its child views are looked up.
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);  //标题的TextView
            mImageView = view.findViewById(R.id.iv);  //图片的ImageView
            mTextContent = view.findViewById(R.id.tv_content);  //内容的TextView
        }

        public void setData(int position) {
            //获取指定  item 数据
            PlanDetailsBean.ResponseBean.ProductListBean.ListBeanX listBeanX = mList.get(position);
            // dontAnimate skips Glide's fade-in, so a recycled image view switches straight to the
            // new picture.
            Glide.with(mFragment).load(listBeanX.getPic()).dontAnimate().into(mImageView);

            mTextTitle.setText(listBeanX.getName1());
            mTextContent.setText(listBeanX.getSize());
        }
    }
}
