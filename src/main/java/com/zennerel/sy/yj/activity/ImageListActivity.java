/*
 * Lists a plan's images vertically. The PlanDetailsBean arrives serialized in the intent, and its
 * image list is handed to ImageListAdapter for display in the RecyclerView. Any of the three bound
 * controls closes the screen.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ImageListAdapter;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

public class ImageListActivity extends AutoLayoutActivity {
    @BindView(R.id.iv_pack_up)
    ImageView mIvPackUp;
    @BindView(R.id.fl)
    FrameLayout mFl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    private Context oThis;
    private PlanDetailsBean mPlanDetailsBean;
    private List<PlanDetailsBean.ResponseBean.ImagesBean> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ButterKnife.bind(this);
        oThis = this;
        // The "PlanDetailsBean" extra is required. Without it getSerializableExtra returns null
        // and the next line fails.
        mPlanDetailsBean = (PlanDetailsBean) getIntent().getSerializableExtra("PlanDetailsBean");
        mImages = mPlanDetailsBean.getResponse().getImages();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        ImageListAdapter imageListAdapter = new ImageListAdapter(oThis, mImages);
        mRv.setAdapter(imageListAdapter);
    }


    /**
     * The collapse arrow, the frame and the back button all simply finish the activity.
     */
    @OnClick({R.id.iv_pack_up, R.id.fl, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pack_up:
            case R.id.fl:
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
