/*
 * Lists the products of a plan in a vertical RecyclerView. All data comes from the hosting
 * PlanDetailsActivity. onViewCreated pulls its loaded plan response, the replace flag and the
 * order ID, copies the product list, and builds a ProductListGroupAdapter that also receives this
 * fragment and the case ID. The fragment therefore works only inside that activity and only once
 * its plan data is loaded.
 */
package com.zennerel.sy.yj.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;
import com.zennerel.sy.yj.adapter.ProductListGroupAdapter;
import com.zennerel.sy.yj.views.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private Context oThis;
    private PlanDetailsBean.ResponseBean mResponseBean;
    /**
     * The fragment's copy of the product list; the adapter is handed this same list object.
     */
    List<PlanDetailsBean.ResponseBean.ProductListBean> mDatas;
    private int mIsReplace;
    private String mOrderID;
    private String mCaseID;
    private Fragment mFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Kept as the adapter's context: the activity captured when the view was created.
        oThis = getActivity();
        mFragment =this;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDatas = new ArrayList<>();
        // The cast throws ClassCastException under any other host, and mPlanDetailsBean must
        // already be set or getResponse() throws.
        PlanDetailsActivity activity = (PlanDetailsActivity) getActivity();
        mResponseBean = activity.mPlanDetailsBean.getResponse();
        mIsReplace = activity.getIsReplace();
        mOrderID = activity.getOrderID();
        // The plan response's id is the case ID passed on to the adapter.
        mCaseID = mResponseBean.getId();
        List<PlanDetailsBean.ResponseBean.ProductListBean> product_list = mResponseBean.getProduct_list();
        mDatas.clear();
        // addAll throws NullPointerException if the response carries no product list.
        mDatas.addAll(product_list);
        initRecyclerView();

    }
    private void initRecyclerView() {
        MyLinearLayoutManager lm = new MyLinearLayoutManager(oThis);
        lm.setOrientation(OrientationHelper.VERTICAL);
        mRv.setLayoutManager(lm);
        // The adapter receives this fragment together with the replace flag and both IDs,
        // alongside the list and the context.
        ProductListGroupAdapter productListGroupAdapter = new ProductListGroupAdapter(mDatas, oThis,mFragment,mIsReplace,mOrderID,mCaseID);
        mRv.setAdapter(productListGroupAdapter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
