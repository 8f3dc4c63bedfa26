/*
 * Shows two titled, two-column grids of construction categories taken from the hosting
 * PlanDetailsActivity's plan response. Everything is set up in onCreateView right after binding.
 * initData reads the category list and fills both titles, then initRecycleView gives each grid its
 * own layout manager and adapter. Both adapters receive the same list object.
 */
package com.zennerel.sy.yj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;
import com.zennerel.sy.yj.adapter.RoadWorkOneAdapter;
import com.zennerel.sy.yj.adapter.RoadWorkTwoAdapter;

import java.util.List;

public class RoadWorkFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.title_one)
    TextView mTitleOne;
    @BindView(R.id.rlv_one)
    RecyclerView mRlvOne;
    @BindView(R.id.title_two)
    TextView mTitleTwo;
    @BindView(R.id.rlv_two)
    RecyclerView mRlvTwo;
    /**
     * Shared by both adapters. It must hold at least two entries because initData reads index 0
     * and index 1.
     */
    private List<PlanDetailsBean.ResponseBean.ConstructionCategoryBean> mConstruction_category;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.road_work_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because initData writes to the bound title views and
        // initRecycleView to the bound grids; before binding those fields are null.
        initData();
        initRecycleView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initRecycleView() {
        // A span count of 2 gives two columns. Each RecyclerView needs its own layout manager
        // instance, which is why a second one is built below.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        lm.setOrientation(OrientationHelper.VERTICAL);
        mRlvOne.setLayoutManager(lm);
        RoadWorkOneAdapter roadWorkOneAdapter = new RoadWorkOneAdapter(mConstruction_category);
        mRlvOne.setAdapter(roadWorkOneAdapter);

        GridLayoutManager lmTwo = new GridLayoutManager(getActivity(), 2);
        lmTwo.setOrientation(OrientationHelper.VERTICAL);
        mRlvTwo.setLayoutManager(lmTwo);
        RoadWorkTwoAdapter roadWorkTwoAdapter = new RoadWorkTwoAdapter(mConstruction_category);
        mRlvTwo.setAdapter(roadWorkTwoAdapter);
    }

    private void initData() {
        // Throws ClassCastException outside PlanDetailsActivity, and needs that activity's plan
        // bean to be already loaded.
        mConstruction_category = ((PlanDetailsActivity) getActivity()).mPlanDetailsBean.getResponse().getConstruction_category();
        // With fewer than two categories, get(1) throws IndexOutOfBoundsException and the view is
        // never returned.
        mTitleOne.setText(mConstruction_category.get(0).getXName());
        mTitleTwo.setText(mConstruction_category.get(1).getXName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
