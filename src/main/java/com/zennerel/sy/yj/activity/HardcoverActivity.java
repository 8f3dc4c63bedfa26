/*
 * Shows one order fetched from the server for the address id passed in the intent, and lets the
 * user open its plan or pay for it. onCreate binds the views and reads "addressID". onStart calls
 * loadData, so the order is fetched again every time the screen comes to the front. A response
 * with Code "0" is parsed by Gson into mHardcoverBean. initView then takes its first entry into
 * mResponseBean and fills the views. The image and payment clicks read mResponseBean, so they do
 * nothing until a load has succeeded.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.HardcoverBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HardcoverActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.bt_payment)
    Button mBtPayment;
    /**
     * The activity kept as a Context, because inside the anonymous callbacks `this` is the
     * callback object rather than the screen.
     */
    private Context oThis;
    private String mAddressID;
    private HardcoverBean mHardcoverBean;
    /**
     * Stays null until the first successful load, which is why both click branches check it before
     * use.
     */
    private HardcoverBean.ResponseBean mResponseBean;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardcover);
        ButterKnife.bind(this);
        mAddressID = getIntent().getStringExtra("addressID");
        oThis = this;
        mTvTitle.setText("精装订单");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the status and price after the user
        // returns from another screen, for example after payment.
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // The "m", "c" and "a" values select the server routine; addressID narrows it to one
        // address.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getZhuDerShow");
        request.put("addressID", mAddressID);

        HttpTools.Get(this, "http://api.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading dialog in mWeiboDialog is closed on both the error and success
                // paths, so it never stays on screen after the request ends.
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when "Code" is absent, and the catch below
                    // turns that into the generic error toast.
                    String Code = obj.getString("Code");
                    if (Code.equals("0")) {
                        Gson gson = new Gson();
                        mHardcoverBean = gson.fromJson(response, HardcoverBean.class);
                        initView();
                    } else {

                        // Any code other than "0" shows the server's "Msg" text instead of
                        // rendering the order.
                        Toast.makeText(oThis, obj.getString("Msg") + "", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void initView() {
        // Only the first entry of the response list is shown, so the list must hold at least one
        // item.
        mResponseBean = mHardcoverBean.getResponse().get(0);
        // The picture URL is loaded through Glide and passed through GlideRoundTransform with the
        // argument 5.
        Glide.with(oThis)
                .load(mResponseBean.getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIv);

        mTvName.setText(mResponseBean.getName());
        mTvAddress.setText(mResponseBean.getAddress());
        String usertype = mResponseBean.getUsertype();
        // usertype sets the status text, the price field and the payment button. For "1" the
        // button is shown with price. For "2" it is hidden with price. For "4" it is hidden with
        // wprice. For "8" it is shown with sprice. Any other value leaves these views as the
        // layout defined them.
        switch (usertype) {
            case "1":
                mTvState.setText("待付款");
                mTvPrice.setText("¥" + mResponseBean.getPrice());
                mBtPayment.setVisibility(View.VISIBLE);
                break;
            case "2":
                mTvState.setText("设计师调整");
                mTvPrice.setText("¥" + mResponseBean.getPrice());
                mBtPayment.setVisibility(View.GONE);
                break;
            case "4":
                mTvState.setText("已付款");
                mTvPrice.setText("¥" + mResponseBean.getWprice());
                mBtPayment.setVisibility(View.GONE);
                break;
            case "8":
                mTvState.setText("已付首款");
                mTvPrice.setText("¥" + mResponseBean.getSprice());
                mBtPayment.setVisibility(View.VISIBLE);
                break;
        }

    }


    @OnClick({R.id.ib_back, R.id.fl_back, R.id.iv, R.id.bt_payment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv:
                if (mResponseBean == null) {
                    break;
                }
                // Opens the plan details for this order, passing the scheme id, isReplace set to 1
                // and the order id.
                Intent intent = new Intent(oThis, PlanDetailsActivity.class);
                intent.putExtra("designschemeid", mResponseBean.getContrivanceid())
                        .putExtra("isReplace", 1)
                        .putExtra("OrderID", mResponseBean.getOrderid());

                startActivity(intent);
                break;
            case R.id.bt_payment:
                if (mResponseBean == null) {
                    break;
                }
                // The whole response entry travels to the payment screen as an extra, together
                // with TP set to "1".
                startActivity(new Intent(oThis, PaymentOrderActivity.class)
                        .putExtra("ResponseBean", mResponseBean)
                        .putExtra("TP", "1"));
                break;
        }
    }
}
