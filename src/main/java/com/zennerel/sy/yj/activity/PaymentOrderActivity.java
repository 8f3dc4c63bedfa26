/*
 * Reuses PaymentActivity for a fit-out order by turning the passed ResponseBean into the Sid,
 * PayTP and money extras before the parent's onCreate runs.
 */
package com.zennerel.sy.yj.activity;

import android.os.Bundle;

import com.zennerel.sy.yj.Bean.HardcoverBean;

/**
 * 精装订单付款：与PaymentActivity同一流程，订单和金额取自HardcoverActivity传来的ResponseBean
 */
public class PaymentOrderActivity extends PaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HardcoverBean.ResponseBean responseBean = (HardcoverBean.ResponseBean) getIntent().getSerializableExtra("ResponseBean");
        // 付款阶段：1 待付款，8 已付首款(付余款)；金额同精装订单页显示的价格
        String payTP = responseBean.getUsertype();
        // Example: usertype "8" pays sprice, so "12000.5" yields 12000.5; any other usertype pays
        // price. A null usertype or a non-numeric price throws here.
        getIntent().putExtra("Sid", responseBean.getOrderid()).putExtra("PayTP", payTP)
                .putExtra("money", Double.valueOf(payTP.equals("8") ? responseBean.getSprice() : responseBean.getPrice()));
        super.onCreate(savedInstanceState);
    }
}
