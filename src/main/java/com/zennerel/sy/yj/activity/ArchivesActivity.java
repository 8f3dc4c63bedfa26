/*
 * Shows three cards. The first opens WaterElectricityActivity, forwarding the "orderid" extra this
 * screen was started with. The other two open InstructionsActivity and AfterSalesActivity without
 * passing any data. If no order id was supplied, the first card shows a toast instead of
 * navigating.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.views.AutoCardView;
import com.zhy.autolayout.AutoLayoutActivity;

public class ArchivesActivity extends AutoLayoutActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.acv_one)
    AutoCardView mAcvOne;
    @BindView(R.id.acv_two)
    AutoCardView mAcvTwo;
    @BindView(R.id.acv_three)
    AutoCardView mAcvThree;
    /**
     * Comes from the launching intent and may be null or empty; only the first card depends on it.
     */
    private String mOrderid;
    private Context oThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives);
        ButterKnife.bind(this);
        mOrderid = getIntent().getStringExtra("orderid");
        mTvTitle.setText("精装档案");
        oThis=this;
    }

    @OnClick({R.id.ib_back, R.id.fl_back, R.id.acv_one, R.id.acv_two, R.id.acv_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                this.finish();
                break;
            case R.id.acv_one:
                // Both null and "" count as missing here, so the next screen always receives a
                // non-empty order id.
                if (!TextUtils.isEmpty(mOrderid)) {
                    startActivity(new Intent(oThis,WaterElectricityActivity.class).putExtra("orderid",mOrderid));
                } else {
                    Toast.makeText(oThis, "请绑定门牌号!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.acv_two:
                startActivity(new Intent(oThis,InstructionsActivity.class));
                break;
            case R.id.acv_three:
                startActivity(new Intent(oThis,AfterSalesActivity.class));
                break;
            default:
                break;
        }
    }
}
