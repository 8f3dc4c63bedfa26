/*
 * Collects a delivery address (receiver, phone, region and street address) and sends it to the
 * server for the user ID stored in preferences. Tapping the area row opens a three-level region
 * picker, and its selection is written into mTvArea as text. The confirm button validates the four
 * fields in a fixed order and sends the request only when all of them are filled. A reply with
 * Code "0" closes the screen; any other code shows the server message and keeps the form.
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
import android.widget.EditText;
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

public class AddAdderssActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    private Context oThis;
    /**
     * These hold the last picker selection and start empty. The submit reads mTvArea rather than
     * these fields.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";
    CityPicker  cityPicker;
    /**
     * This is filled in onCreate, and it stays empty when no UserID is stored.
     */
    private String userID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adderss);
        ButterKnife.bind(this);
        mTvTitle.setText("添加新地址");
        oThis = this;
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
    }

    private void showSelectHomeDialog() {
        // The picker is built and given its listener only on the first tap, then reused, so a
        // later open starts from the same instance.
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
            //监听选择点击事件及返回结果
            cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    // The listener reads the first three selected values, as province, city and
                    // district.
                    mProvince = citySelected[0];
                    mCity = citySelected[1];
                    mDistrict = citySelected[2];
                    // The three parts are joined with single spaces, for example "浙江省 杭州市 滨江区".
                    // That exact text is what submitAddress later sends as area.
                    mTvArea.setText(mProvince + " " + mCity + " " + mDistrict);
                }

                @Override
                public void onCancel() {
                    // Cancelling shows a message but leaves the earlier area text and fields
                    // unchanged.
                    Toast.makeText(oThis, "已取消", Toast.LENGTH_LONG).show();
                }
            });
        }
        cityPicker.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.fl_back, R.id.ib_back, R.id.ll_area, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void submitAddress() {
        String mEtNameTrim = mEtName.getText().toString().trim();
        String mEtPhoneTrim = mEtPhone.getText().toString().trim();
        String mEtAddressTrim = mEtAddress.getText().toString().trim();
        String mTvCityTrim = mTvArea.getText().toString().trim();
        // The checks run in order and stop at the first empty field, so with a name entered but no
        // phone, only the phone message appears and nothing is sent.
        if (TextUtils.isEmpty(mEtNameTrim)) {
            Toast.makeText(oThis, "请输入收件人姓名!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtPhoneTrim)) {
            Toast.makeText(oThis, "请输入联系电话!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEtAddressTrim)) {
            Toast.makeText(oThis, "请输入详细地址!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTvCityTrim)) {
            Toast.makeText(oThis, "请选择省市!", Toast.LENGTH_SHORT).show();
        } else {
            ArrayMap<String,String> request = new ArrayMap<>();
            request.put("m", "API");
            request.put("c", "setting");
            request.put("a", "addAddress");
            request.put("receiver", mEtNameTrim);
            // userID was read once in onCreate, so a UserID stored after the screen opened isn't
            // picked up here.
            request.put("UserID", userID);
            request.put("area", mTvCityTrim);
            request.put("address", mEtAddressTrim);
            request.put("phone", mEtPhoneTrim);
            HttpTools.Get(this, "https://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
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
                            // On success the screen closes. On failure the entered values stay, so
                            // the user can correct them and submit again.
                            finish();
                        } else {
                            // The server's Msg is shown as is; the empty-string prefix turns the
                            // value into text for the toast.
                            Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("info_error", "fashengme sadalkdsa");
                    }
                }
            });
        }
    }
}
