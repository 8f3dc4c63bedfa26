/*
 * Edits one saved delivery address handed over by the address list. onCreate reads the address
 * bean from the intent extra and the user id from preferences, then fills the form. The area row
 * opens a province-city-district picker that writes its choice back into the area text. Confirming
 * checks the four fields, sends the update keyed by the address id and user id, and closes the
 * screen when the server reports success.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.zennerel.sy.yj.Bean.MyAddressBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity {
    @BindView(R.id.bt_sure)
    Button mBtSure;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    private Context oThis;
    /**
     * The address being edited; its id names the record in the update request.
     */
    private MyAddressBean.ResponseBean mMyAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        ButterKnife.bind(this);
        mTvTitle.setText("编辑地址");

        oThis = this;
        // The extra key must match the one MyAddressActivity uses when it opens this screen.
        mMyAddressBean = (MyAddressBean.ResponseBean) getIntent().getSerializableExtra("MyAddressBean");
        // userID's field initializer has already run by now, so this value from preferences is the
        // one the request sends.
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        iniData();
    }

    private void iniData() {
        // Without an extra the form stays empty; otherwise every field is prefilled, including the
        // area text, so submitting without reopening the picker keeps the stored area.
        if (mMyAddressBean != null) {
            mEtName.setText(mMyAddressBean.getReceiver());
            mEtPhone.setText(mMyAddressBean.getPhone());
            mTvArea.setText(mMyAddressBean.getArea());
            mEtAddress.setText(mMyAddressBean.getAddress());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.fl_back, R.id.ll_area, R.id.bt_sure,R.id.ib_back})
    public void onViewClicked(View view) {
        // Both back controls finish the activity, the area row opens the picker and the confirm
        // button submits.
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_area:
                showSelectHomeDialog();
                break;
            case R.id.bt_sure:
                submitAddress();
                break;
        }
    }

    /**
     * The three parts of the last picker choice; submitAddress sends the joined text from mTvArea
     * rather than these fields.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";

    //省市区选择器
    CityPicker cityPicker;

    //弹出省市区选择
    private void showSelectHomeDialog() {
        // The picker and its listener are built only on first use and then reused, so later
        // openings keep the earlier configuration.
        if (cityPicker == null) {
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
            // onlyShowProvinceAndCity(false) above makes the picker include a district, which the
            // three array indexes in onSelected rely on.
            cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    mProvince = citySelected[0];
                    mCity = citySelected[1];
                    mDistrict = citySelected[2];
                    // Parts are joined with single spaces: province A, city B and district C give
                    // "A B C" in the area field.
                    mTvArea.setText(mProvince + " " + mCity + " " + mDistrict);
                }

                @Override
                public void onCancel() {
                    // Cancelling leaves the area text unchanged and only shows a toast.
                    Toast.makeText(oThis, "已取消", Toast.LENGTH_LONG).show();
                }


            });
        }
        cityPicker.show();

    }

    private String userID = "";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void submitAddress() {
        // All inputs are trimmed, so entries made only of spaces count as empty.
        String mEtNameTrim = mEtName.getText().toString().trim();
        String mEtPhoneTrim = mEtPhone.getText().toString().trim();
        String mEtAddressTrim = mEtAddress.getText().toString().trim();
        String mTvCityTrim = mTvArea.getText().toString().trim();
        // Checks run in the order name, phone, detailed address, area; only the first empty field
        // is reported and nothing is sent.
        if (TextUtils.isEmpty(mEtNameTrim)) {
            Toast.makeText(oThis, "请输入收件人姓名!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtPhoneTrim)) {
            Toast.makeText(oThis, "请输入联系电话!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtAddressTrim)) {
            Toast.makeText(oThis, "请输入详细地址!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTvCityTrim)) {
            Toast.makeText(oThis, "请选择省市!", Toast.LENGTH_SHORT).show();
        } else {
            ArrayMap<String, String> request = new ArrayMap<>();
            request.put("m", "API");
            request.put("c", "setting");
            request.put("a", "updateAddress");
            request.put("receiver", mEtNameTrim);
            request.put("UserID", userID);
            // The area sent is the shown text of mTvArea, either the stored value or the picker's
            // space-joined choice.
            request.put("area", mTvCityTrim);
            request.put("address", mEtAddressTrim);
            request.put("phone", mEtPhoneTrim);
            // The record to update is identified by the id of the address passed in at launch.
            request.put("addressId", mMyAddressBean.getId());
            HttpTools.Get(this, "https://api.sample-host.example/interface/interface.php", request).execute(new StringCallback() {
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
                        // On success the screen just finishes; the address list reloads in its
                        // onStart, so the edit shows there without a result being passed back.
                        if (obj.getString("Code").equals("0")) {
                            finish();
                        } else {
                            // Any other code shows the server's Msg text and keeps the form open
                            // for another try.
                            Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing Code field ends here with the generic error
                        // toast.
                        e.printStackTrace();
                        Log.e("info_error", "fashengme sadalkdsa");
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
