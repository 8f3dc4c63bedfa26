/*
 * Collects a delivery contact and address, then submits it to the server along one of two paths
 * chosen by how the screen was opened. onCreate reads the isShopCart extra. When it is true, the
 * screen keeps the cart, amount and payment-type extras, and confirming calls settleAccounts,
 * which on success opens PaymentActivity with those values and the returned Sid. Otherwise it
 * keeps type and shopid, and addOrder submits a service order and then opens HouseOrderActivity.
 * The area text comes from a CityPicker that is built on first use, and submitAddress checks all
 * four inputs before joining them into one pipe-separated string.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.fl_add)
    FrameLayout mFlAdd;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.ll_area)
    LinearLayout mLlArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.bt_sure)
    Button mBtSure;
    /**
     * Activity context shared by the toasts, the preference reads and the city picker.
     */
    private Context oThis;
    /**
     * Stays null until the area row is first tapped, then is reused for every later tap.
     */
    CityPicker cityPicker;

    /**
     * Filled only by the picker's onSelected callback; submitAddress reads the area TextView
     * instead of these three fields.
     */
    private String mProvince = "";//省
    private String mCity = "";//市
    private String mDistrict = "";//区、县

    /**
     * Read from the "houseID" preference and sent as "houseid" on the cart path or as "buildingid"
     * on the order path.
     */
    private String buildid = "";
    private String userID = "";
    private String mType = "";
    private String mShopid = "";
    /**
     * Decides which intent extras onCreate reads and whether submitAddress calls settleAccounts or
     * addOrder.
     */
    private boolean mIsShopCart;
    private String CarID = "";
    private String num = "";
    private String TP = "";
    private String PayTP = "";
    /**
     * Not used here; it is only forwarded to PaymentActivity. It stays 0 when the "money" extra is
     * absent.
     */
    private double money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        ButterKnife.bind(this);
        mTvTitle.setText("添加新地址");
        oThis = this;
        // A missing extra defaults to false, so a caller that sends nothing gets the service-order
        // path.
        mIsShopCart = getIntent().getBooleanExtra("isShopCart", false);
        if (mIsShopCart) {
            money = getIntent().getDoubleExtra("money", 0);
            // getStringExtra returns null for an absent key, which replaces the empty-string
            // defaults of these fields.
            CarID = getIntent().getStringExtra("CarID");
            num = getIntent().getStringExtra("num");
            PayTP = getIntent().getStringExtra("PayTP");
            TP = getIntent().getStringExtra("TP");
        } else {
            mType = getIntent().getStringExtra("type");
            mShopid = getIntent().getStringExtra("shopid");
        }

        // Both values fall back to "" when the preference was never saved, and they are then sent
        // as empty parameters.
        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
    }

    /**
     * 三级联动（省市区）
     */
    private void showSelectHomeDialog() {
        if (cityPicker == null) {
            // The picker opens at 浙江省 / 杭州市 / 滨江区, and only the province wheel wraps around.
            cityPicker = new CityPicker.Builder(oThis)
                    .textSize(20)
                    .title("地址选择")
                    .backgroundPop(0xa0000000)
                    .titleBackgroundColor("#C5C5C5")
                    .titleTextColor("#000000")
                    .backgroundPop(0xa0000000)
                    .confirTextColor("#09B745")
                    .cancelTextColor("#09B745")
                    .province("浙江省")
                    .city("杭州市")
                    .district("滨江区")
                    .textColor(Color.parseColor("#000000"))
                    .provinceCyclic(true)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .visibleItemsCount(7)
                    .itemPadding(10)
                    .onlyShowProvinceAndCity(false)
                    .build();
            cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    // The callback array is ordered province, city, district, so a selection shows
                    // as "浙江省 杭州市 滨江区".
                    mProvince = citySelected[0];
                    mCity = citySelected[1];
                    mDistrict = citySelected[2];

                    mTvArea.setText(mProvince + " " + mCity + " " + mDistrict);
                }

                @Override
                public void onCancel() {
                    // Cancelling leaves any earlier selection in the area text unchanged.
                    Toast.makeText(oThis, "已取消", Toast.LENGTH_LONG).show();
                }
            });

        }
        cityPicker.show();
    }

    /**
     * 界面点击事件
     *
     * @param view
     */
    @OnClick({R.id.bt_sure, R.id.fl_back, R.id.ib_back, R.id.ll_area, R.id.fl_add})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onViewClicked(View view) {
        // Both back views fall through to the same finish() call.
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back: //返回
                finish();
                break;
            case R.id.ll_area://选择省市
                showSelectHomeDialog();
                break;
            case R.id.bt_sure://确定提交地址
                submitAddress();
                break;

        }
    }

    /**
     * bt_sure 提交地址 按钮()
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void submitAddress() {
        // Trimming makes input that is only whitespace count as empty in the checks below.
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String detailAddress = mEtAddress.getText().toString().trim();
        String area = mTvArea.getText().toString().trim();

        // The checks run in order, so only the first missing field is reported; the area is
        // checked last.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(oThis, "请输入收件人姓名!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(oThis, "请输入联系电话!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(oThis, "请输入详细地址!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(area)) {
            Toast.makeText(oThis, "请选择省市!", Toast.LENGTH_SHORT).show();
        } else {
            // For example, name "A", phone "123", area "浙江省 杭州市 滨江区" and detail "Room 5" give
            // "A|123|浙江省 杭州市 滨江区|Room 5".
            String address = name + "|" + phone + "|" + area + "|" + detailAddress;
            if (mIsShopCart) {
                settleAccounts(address);
            } else {
                addOrder(address);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void settleAccounts(String address) {
        // Parameters m/c/a select the carSubToPay action on the interface endpoint.
        ArrayMap<String, String> request = new ArrayMap<String, String>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "carSubToPay");
        request.put("CarID", CarID);
        request.put("address", address);
        request.put("num", num);
        request.put("houseid", buildid);
        request.put("UserID", userID);
        HttpTools.Get(NewAddressActivity.this, "https://admin.community.example/interface/interface.php", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading dialog held in mWeiboDialog is closed on both the error path
                        // and the response path.
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A Code of "0" means success, and the Response field then holds the
                            // id that PaymentActivity uses as Sid.
                            if (obj.getString("Code").equals("0")) {
                                String Sid = obj.getString("Response");
                                oThis.startActivity(new Intent(oThis, PaymentActivity.class)
                                        .putExtra("money", money)//支付金额
                                        .putExtra("PayTP", PayTP)//PayTP 付款类型
                                        .putExtra("TP", TP)//TP 商品类型
                                        .putExtra("Sid", Sid));//唯一性标识 用订单ID代替

                                // Finishing here means that going back from the payment screen
                                // skips this form.
                                finish();

                            } else {
                                // Prefixing "" turns the Msg value into text for the toast.
                                Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing Code/Msg key is only logged, and the
                            // user sees no message.
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                        }
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addOrder(String address) {
        // Uses lowercase "userid" and "buildingid" keys, where the cart request uses "UserID" and
        // "houseid".
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "suborder");
        request.put("shopid", mShopid);
        request.put("userid", userID);
        request.put("type", mType);
        request.put("address", address);
        request.put("buildingid", buildid);
        HttpTools.Get(NewAddressActivity.this, "https://admin.community.example/interface/interface.php", request)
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
                                // Opens the order list without extras and closes this form.
                                oThis.startActivity(new Intent(oThis, HouseOrderActivity.class));
                                finish();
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

};
