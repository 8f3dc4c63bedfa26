/*
 * Lets the user pick Alipay or WeChat Pay for an amount and an order id passed in by the caller,
 * asks the server for payment parameters, and hands them to the chosen SDK. onViewClicked switches
 * the aliPay and wxPay flags, ivChecked shows them as check marks, and the confirm button calls
 * aliPayType or wxPayType. The Alipay path signs a request with an MD5 of string slices, fetches
 * an order string, runs PayTask on a background thread and returns the result to mHandler on the
 * main thread. The WeChat path builds a PayReq from the server reply and sends it through the
 * IWXAPI registered in onCreate.
 */
package com.zennerel.sy.yj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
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

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.AliPayBean;
import com.zennerel.sy.yj.Bean.WxPayBean;
import com.zennerel.sy.yj.EventBus.ServiceEventBus;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.alipay.AuthResult;
import com.zennerel.sy.yj.alipay.MD5;
import com.zennerel.sy.yj.alipay.PayResult;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.check_alipay)
    ImageView mCheckAlipay;
    @BindView(R.id.iv_weixin)
    ImageView mIvWeixin;
    @BindView(R.id.check_weixin)
    ImageView mCheckWeixin;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.bt_sure)
    Button mBtSure;


    /**
     * Created and registered in onCreate; wxPayType needs it before it can send a request.
     */
    private IWXAPI mMsgApi;
    private PublicMethod publicMethod;
    private double money;
    private Context oThis;
    private String userID = "";
    /**
     * After any selection tap exactly one flag is true, and Alipay is preselected.
     */
    boolean aliPay = true;
    boolean wxPay = false;
    /**
     * Captured once in onCreate, so every Alipay attempt on this screen sends and signs the same
     * value.
     */
    private String aparam1 = "";
    private String TP = "";
    private String PayTP = "";
    /**
     * The order id returned by the carSubToPay request in NewAddressActivity.
     */
    private String Sid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        // Registration is paired with the unregister call in onDestroy, so onMessageEvent can
        // close the screen while it is alive.
        EventBus.getDefault().register(this);

        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        money = getIntent().getDoubleExtra("money", 0);
        PayTP = getIntent().getStringExtra("PayTP");
        Sid = getIntent().getStringExtra("Sid");
        TP = getIntent().getStringExtra("TP");
        aparam1 = publicMethod.getCurrentMill();
        mTvTitle.setText("去付款");
        // Concatenating a double gives text such as "¥12.5", or "¥12.0" for a whole amount of 12.
        mTvTotal.setText("¥" + money);
        //微信支付
        mMsgApi = WXAPIFactory.createWXAPI(oThis, null);
        // The same app id must be set on each PayReq later built in wxPayType.
        mMsgApi.registerApp("YOUR_WX_APP_ID");

        //默认选择支付支付宝
        ivChecked();

        // Falls back to "" when no user id was saved; both payment requests send it as UserID.
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
    }

    /**
     * 界面点击事件
     *
     * @param view
     */
    @OnClick({R.id.fl_back, R.id.ib_back, R.id.rl_alipay, R.id.rl_weixin, R.id.bt_sure})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onViewClicked(View view) {
        // Selection taps only update the flags and the check marks; no request is sent until
        // bt_sure is tapped.
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_alipay: //支付宝支付
                aliPay = true;
                wxPay = false;
                ivChecked();
                break;
            case R.id.rl_weixin: //微信支付
                aliPay = false;
                wxPay = true;
                ivChecked();
                break;
            case R.id.bt_sure: //确认支付
                if (aliPay) {
                    aliPayType();
                } else if (wxPay) {
                    wxPayType();
                } else {
                    Toast.makeText(oThis, "请选择支付方式!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 微信支付
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void wxPayType() {
        // Starts from the shared base map that publicMethod returns, while the Alipay request
        // starts from an empty map.
        ArrayMap<String, String> request = publicMethod.getRequest(oThis);
        request.put("PayTP", PayTP);
        request.put("Sid", Sid);
        request.put("TP", TP);
        // The amount is sent as the text form of the double, so 12 becomes "12.0".
        request.put("aumount", money + "");
        request.put("UserID", userID);
        // The device's local IP is sent as spbill_create_ip.
        request.put("spbill_create_ip", publicMethod.getLocalHostIp());
        HttpTools.Post(PaymentActivity.this, "https://admin.community.example/Wxpay_site/WxPay", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("Code").equals("0")) {
                                Gson gson = new Gson();
                                WxPayBean wxPayBean = gson.fromJson(response, WxPayBean.class);
                                // A reply with Code "0" but no Response object sends nothing and
                                // shows no message.
                                if (wxPayBean != null && wxPayBean.getResponse() != null) {
                                    WxPayBean.ResponseBean data = wxPayBean.getResponse();
                                    PayReq request = new PayReq();
                                    request.appId = "YOUR_WX_APP_ID";
                                    request.partnerId = data.getPartnerid();
                                    request.prepayId = data.getPrepayid();
                                    request.packageValue = data.getPackageX();
                                    request.nonceStr = data.getNoncestr();
                                    // PayReq takes the timestamp as a string, so the numeric value
                                    // is converted.
                                    request.timeStamp = data.getTimestamp() + "";
                                    request.sign = data.getSign();
                                    // The result of the WeChat payment is not handled here; this
                                    // screen closes only when a ServiceEventBus event reaches
                                    // onMessageEvent.
                                    mMsgApi.sendReq(request);
                                }
                            } else {
                                Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                        }
                    }
                });
    }

    /**
     * 支付宝支付
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void aliPayType() {
        //生成签名
        String tempTime = aparam1.substring(6, 10);
        // Precondition: aparam1 must be at least 10 characters long, and Sid and userID at least
        // 14, or substring throws StringIndexOutOfBoundsException. For example, aparam1
        // "0123456789012" gives "6789", and Sid "ABCD0123456789XY" gives "0123456789".
        String tempPayID = Sid.substring(4, 14);
        String tempUser = userID.substring(4, 14);
        String temp = tempTime + tempPayID + tempUser;
        // The MD5 of the combined slices is sent as param2 next to aparam1, Sid and UserID, which
        // together are the inputs it was built from.
        String param2 = MD5.Md5(temp);
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("PayTP", PayTP);
        request.put("Sid", Sid);
        request.put("TP", TP);
        request.put("aparam1", aparam1);
        request.put("param2", param2);
        request.put("aumount", money + "");
        request.put("UserID", userID);
        HttpTools.Post(PaymentActivity.this, "https://admin.community.example/Alipay_site/getorderid", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("Code").equals("0")) {
                                Gson gson = new Gson();
                                AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);

                                // If any level of the reply is null, no payment starts and the
                                // user sees nothing.
                                if (aliPayBean != null && aliPayBean.getResponse() != null && aliPayBean.getResponse().getSend() != null) {
                                    final String send = aliPayBean.getResponse().getSend();
                                    Runnable payRunnable = new Runnable() { //开启一个子线程，调用支付接口，支付接口会阻塞
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the Alipay flow ends, which is
                                            // why this runs on the thread started below and not on
                                            // the main thread.
                                            PayTask alipay = new PayTask(PaymentActivity.this);//构造PayTask对象
                                            Map<String,String>  stringStringMap = alipay.payV2(send, false);//调用支付接口，获取支付结果
                                            Message msg = new Message();//通知handler去更新UI
                                            // SDK_PAY_FLAG makes handleMessage read the map as a
                                            // payment result.
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = stringStringMap;
                                            // mHandler belongs to the main thread, so the toasts
                                            // and finish() in handleMessage run where UI calls are
                                            // allowed.
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                }
                            } else {
                                Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Unlike the WeChat path, a JSON failure here also shows the
                            // request-error toast.
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                            Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * 选中项
     */
    private void ivChecked() {
        //  选中的状态
        if (aliPay) {
            // Each icon is set to checked or normal on every call, so the two icons always match
            // the current flags.
            mCheckAlipay.setBackgroundResource(R.drawable.dot_checked);
        } else {
            mCheckAlipay.setBackgroundResource(R.drawable.dot_normal);
        }
        if (wxPay) {
            mCheckWeixin.setBackgroundResource(R.drawable.dot_checked);
        } else {
            mCheckWeixin.setBackgroundResource(R.drawable.dot_normal);
        }
    }

    /**
     * 回调函数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceEventBus event) {
        // Any ServiceEventBus event delivered on the main thread closes the screen, whatever it
        // carries.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, the default EventBus would keep a reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * These values are the msg.what codes that handleMessage switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    //支付结果的回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status code decides the branch below; resultInfo is read but not
                    // checked.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only on status 9000. On any other status it stays
                        // open, so the user can retry.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Handles SDK_AUTH_FLAG messages by reading the map as an authorisation result and
                // showing its auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Both branches include the auth code in the toast, formatted as
                        // "authCode:" followed by the value.
                        Toast.makeText(PaymentActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PaymentActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };




};
