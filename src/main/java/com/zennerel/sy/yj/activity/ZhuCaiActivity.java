/*
 * Shows the details of one main-material item, fetched by the id passed in the intent, and drives
 * one action button. onCreate reads the ids and mode flags from the intent and starts the detail
 * request. The response fills the labels and image through initView. The button's role comes from
 * isOrder and isReplace. Outside an order it opens ReplaceableActivity with the ids. Inside an
 * order with isReplace 1 it submits the replacement request and closes the screen on success, and
 * with isReplace 0 it is hidden.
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
import com.zennerel.sy.yj.Bean.ZhuCaiBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCaiActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_style)
    TextView mTvStyle;
    @BindView(R.id.tv_material)
    TextView mTvMaterial;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.bt_next)
    Button mBtNext;
    private Context oThis;
    private ZhuCaiBean mZhuCaiBean;
    private String mZhucaiID;
    private String mTypeId;
    private String mCaseID;
    private ZhuCaiBean.ResponseBean mResponse;
    /**
     * From the "isReplace" extra, default 0. Inside an order, 1 turns the button into a submit
     * button and 0 hides it.
     */
    private int mIsReplace;
    /**
     * From the "isOrder" extra, default false. It chooses between submitting a replacement and
     * browsing replaceable items.
     */
    private boolean mIsOrder;
    private String mOldID;
    /**
     * Replaced in onCreate by the stored "UserID" preference, which also falls back to an empty
     * string. It is sent as UserID in the replacement request.
     */
    private String userID="";
    private String mOrderID;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_cai);
        ButterKnife.bind(this);
        oThis = this;
        userID = PreferenceUtil.getPrefString(oThis,"UserID","");
        // String extras that are absent come back null and are passed on unchanged to the requests
        // and the next activity.
        mZhucaiID = getIntent().getStringExtra("zhucaiID");
        mTypeId = getIntent().getStringExtra("typeId");
        mCaseID = getIntent().getStringExtra("CaseID");
        mIsReplace = getIntent().getIntExtra("isReplace", 0);
        mIsOrder = getIntent().getBooleanExtra("isOrder", false);
        mOldID = getIntent().getStringExtra("OldID");
        mOrderID = getIntent().getStringExtra("OrderID");
        // The views stay unfilled until the detail response arrives, because initView needs the
        // parsed bean.
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // Route API / Server / getspshow, keyed by the item id from the "zhucaiID" extra.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "getspshow");
        request.put("zhucaiID", mZhucaiID);
        HttpTools.Get(ZhuCaiActivity.this, "http://admin.example/interface/interface.php", request).execute(new StringCallback() {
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
                    String code = obj.getString("Code");
                    // initView is called only here, after mZhuCaiBean is set, because it reads the
                    // response from it.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        mZhuCaiBean = gson.fromJson(response, ZhuCaiBean.class);
                        initView();
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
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
        // Button states: in an order with isReplace 0 the button is hidden. In an order with
        // isReplace 1 it is visible as a submit button. Outside an order it is always visible as
        // the replaceable-items button. In an order with any other value, the button keeps its
        // layout defaults.
        if (mIsOrder) {
            if (mIsReplace == 0) {
                mBtNext.setVisibility(View.GONE);
            } else if (mIsReplace == 1) {
                mBtNext.setText("提交更改");
                mBtNext.setVisibility(View.VISIBLE);
            }
        } else {
            mBtNext.setVisibility(View.VISIBLE);
            mBtNext.setText("可替换主材");
        }
        mResponse = mZhuCaiBean.getResponse();
        // Each value is appended to a fixed label. By Java string concatenation, a null field
        // shows as the text "null".
        mTvName.setText(mResponse.getName());
        mTvUnit.setText("单位: " + mResponse.getUnit());
        mTvBrand.setText("品牌: " + mResponse.getBrand());
        mTvType.setText("型号: " + mResponse.getType());
        mTvSize.setText("尺寸: " + mResponse.getSize());
        mTvStyle.setText("风格: " + mResponse.getStyle());
        mTvMaterial.setText("材质: " + mResponse.getMaterial());
        mTvRemark.setText("备注: " + mResponse.getRemark());
        mTvTitle.setText(mResponse.getName());
        // Glide loads the picture URL into mIv asynchronously, after the text fields are set.
        Glide.with(oThis).load(mResponse.getPic()).into(mIv);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            // Inside an order, the button only acts when isReplace is 1. Outside an order it opens
            // ReplaceableActivity and forwards the item, type, case and order ids together with
            // isReplace.
            case R.id.bt_next:
                if (mIsOrder) {
                    if (mIsReplace == 1) {
                        replaceZhuCai();
                    }
                } else {
                    oThis.startActivity(new Intent(oThis, ReplaceableActivity.class)
                            .putExtra("zhucaiID", mZhucaiID)
                            .putExtra("typeId", mTypeId)
                            .putExtra("CaseID", mCaseID)
                            .putExtra("OrderID", mOrderID)
                            .putExtra("isReplace", mIsReplace));
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void replaceZhuCai() {
        // Route API / Setting / subshenqing. The item shown here is sent as NewID and the "OldID"
        // extra as OldID, together with the stored user id and the order id.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "subshenqing");
        request.put("UserID", userID);
        request.put("NewID", mZhucaiID);
        request.put("OrderID", mOrderID);
        request.put("OldID", mOldID);
        HttpTools.Get(ZhuCaiActivity.this, "http://admin.example/interface/interface.php", request).execute(new StringCallback() {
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
                    String code = obj.getString("Code");
                    // On success the screen closes. On failure Msg is shown and the screen stays
                    // open, so the button can be pressed again.
                    if (code.equals("0")) {
                        finish();
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
