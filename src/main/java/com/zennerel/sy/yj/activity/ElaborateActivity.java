/*
 * Shows one InstructionsBean.ResponseBean passed through the intent as the serializable extra
 * "ResponseBean". The bean's caption becomes the title, its detail description fills the text
 * view, and the whole bean goes to ElaborateAdapter in a vertical list. No network request is
 * made, and the screen extends AutoLayoutActivity directly.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.Bean.InstructionsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ElaborateAdapter;
import com.zhy.autolayout.AutoLayoutActivity;

public class ElaborateActivity extends AutoLayoutActivity {


    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private InstructionsBean.ResponseBean mResponseBean;
    private Context oThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elaborate);
        ButterKnife.bind(this);
        oThis = this;
        // The extra is required: initView dereferences the bean and its detail without checking
        // for null.
        mResponseBean = (InstructionsBean.ResponseBean) getIntent().getSerializableExtra("ResponseBean");
        initView();
    }

    private void initView() {

        // The four leading spaces indent the first line of the description.
        mTvContent.setText("    "+mResponseBean.getDetail().getDescription());
        mTvTitle.setText(mResponseBean.getCaption());
        initRecyclerView();
    }

    private void initRecyclerView() {

        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list does not pass its scroll events to a scrolling
        // parent.
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(lm);
        // The adapter gets the whole bean and builds its rows from it.
        ElaborateAdapter elaborateAdapter = new ElaborateAdapter(oThis, mResponseBean);
        mRv.setAdapter(elaborateAdapter);

    }


    /**
     * Both the back frame and the back button close the screen.
     */
    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
