/*
 * Shows one page of a furniture package. The fragment reads a serialized ResponseBean from its
 * arguments and shows its picture, name and price. A tap on the row opens FurnitPagDetActivity
 * with the bean's id. ButterKnife binds the views in onCreateView and unbinds them in
 * onDestroyView, so the view fields are valid only between those two calls.
 */
package com.zennerel.sy.yj.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.FurniturePagBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.FurnitPagDetActivity;

/**
 * 家具包的一页：图片、名称、价格，点击进入家具包详情
 */
public class FurniturePagFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    private FurniturePagBean.ResponseBean mResponseBean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.furniture_pag_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The creator must put the bean in the arguments under "responseBean". Without arguments,
        // getArguments() returns null and this line throws.
        mResponseBean = (FurniturePagBean.ResponseBean) getArguments().getSerializable("responseBean");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so both the bean and the bound views are ready here.
        Glide.with(this).load(mResponseBean.getPic()).into(mIv);
        mTvName.setText(mResponseBean.getName());
        mTvPrice.setText("¥" + mResponseBean.getPrice());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings, so the fragment keeps no references into the destroyed
        // view.
        unbinder.unbind();
    }

    @OnClick(R.id.ll)
    public void onViewClicked(View view) {
        // Only the bean's id is passed, under the key "furnitureid".
        startActivity(new Intent(getActivity(), FurnitPagDetActivity.class)
                .putExtra("furnitureid", mResponseBean.getId()));
    }
}
