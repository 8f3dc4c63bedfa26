/*
 * Activity that the WeChat SDK delivers payment results to. Each incoming intent, whether at
 * creation or on reuse, goes to handleIntent, which calls back onResp. onResp posts a
 * ServiceEventBus carrying whether errCode was 0, shows a toast and finishes the activity.
 */
package com.zennerel.sy.yj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennerel.sy.yj.EventBus.ServiceEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：微信把支付结果交给本页，通知付款页关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mMsgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        mMsgApi.registerApp("YOUR_WX_APP_ID");
        mMsgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent before the reused activity
        // handles it.
        setIntent(intent);
        mMsgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid; every other code, including a cancelled payment, posts
        // false.
        EventBus.getDefault().post(new ServiceEventBus(resp.errCode == 0));
        Toast.makeText(this, resp.errCode == 0 ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
