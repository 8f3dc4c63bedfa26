/*
 * Shows the product groups as rows, each with a title and a nested three-column grid of that
 * group's items. Binding a row sets the title from the group bean and attaches a new
 * ProductChildAdapter built from the group's item list. The fragment, context, replace flag, order
 * id and case id given to this adapter are not used for display here. They are only passed down to
 * every child adapter, which uses them for image loading and for the screen opened on tap.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.views.DelListView.MyGridLayoutManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ProductListGroupAdapter extends RecyclerView.Adapter {
    //主材订单的内容
    private List<PlanDetailsBean.ResponseBean.ProductListBean> mDatas;
    private Context oThis;
    /**
     * Handed down to each child adapter, which uses it for Glide.
     */
    private Fragment mFragment;
    /**
     * These three values are not read here; each child adapter receives them unchanged.
     */
    private int mIsReplace;
    private String mOrderID;
    private String mCaseID;

    public ProductListGroupAdapter(List<PlanDetailsBean.ResponseBean.ProductListBean> Datas, Context context,
                                   Fragment fragment, int IsReplace, String OrderID, String CaseID) {
        mDatas = Datas;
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
                .inflate(R.layout.item_group_title, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The binding work is done in the holder, which reads mDatas by position.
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

        private TextView mTextTitle;
        private RecyclerView mGridView;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);  //标题的TextView
            mGridView = view.findViewById(R.id.gv);  //子项的RecyclerView
        }

        public void setData(int position) {
            //获取指定  item 数据
            PlanDetailsBean.ResponseBean.ProductListBean productListBean = mDatas.get(position);
            // This is the same element as productListBean; its item list becomes the data of the
            // nested grid.
            List<PlanDetailsBean.ResponseBean.ProductListBean.ListBeanX> list = mDatas.get(position).getList();

            mTextTitle.setText(productListBean.getNAME());
            initRecyclerView(list);

        }


        /**
         * Runs on every bind, so a recycled group row gets a new layout manager and a new child
         * adapter instead of keeping the previous group's items.
         */
        private void initRecyclerView(List<PlanDetailsBean.ResponseBean.ProductListBean.ListBeanX> list) {

            //创建 LayoutManager 对象
            MyGridLayoutManager lmTwo = new MyGridLayoutManager(oThis, 3);
            // The nested grid has three columns and scrolls vertically.
            lmTwo.setOrientation(GridLayoutManager.VERTICAL);
            mGridView.setLayoutManager(lmTwo);

            //创建 Adapter 对象
            ProductChildAdapter productChildAdapter =
                    new ProductChildAdapter(list, mFragment, oThis, mIsReplace, mOrderID, mCaseID);
            // The child constructor takes the fragment before the context, the reverse of this
            // adapter's own parameter order.
            mGridView.setAdapter(productChildAdapter);
        }
    }
}
