/*
 * Shows the inspection items passed in with the intent as an editable list, then submits the
 * user's ratings and comments for one address. AddYJAdapter writes comment text back into mData
 * through SaveEdit. On confirm, OnSave joins each item's type, comment, spaceid and inspectedid
 * into four "|"-separated strings kept in list order, and submitData sends them in one GET
 * request. Success opens GetYJActivity for the same address and closes this screen.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.Bean.AddYJBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.AddYJAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddYJActivity extends BaseActivity implements AddYJAdapter.SaveEditListener{

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.bt_sure)
    Button mBtSure;
    private Context oThis;
    private String mAddressID;
    /**
     * Items shown by the adapter and read by OnSave; the adapter's position indexes into this
     * list.
     */
    private List<AddYJBean.ResponseBean.JavaBean> mData;
    private AddYJAdapter mAddYJAdapter;
    private AddYJBean mAddYJBean;
    Map<Integer, String> map = new HashMap<>();
    private String userID = "";

    /**
     * These four strings are rebuilt by OnSave on every confirm and read by submitData; the nth
     * segment of each belongs to the nth item.
     */
    private String appraise = "";
    private String appraisecontent = "";
    private String spaceid = "";
    private String inspectedid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_yj);
        ButterKnife.bind(this);
        mTvTitle.setText("验家");
        oThis = this;
        mAddressID = getIntent().getStringExtra("addressID");
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        mData = new ArrayList<>();
        mAddYJBean = (AddYJBean) getIntent().getSerializableExtra("AddYJBean");
        // The list is built only when the bean, its response and its java list are all non-null.
        // Otherwise mData stays empty and no adapter is set.
        if (mAddYJBean != null && mAddYJBean.getResponse() != null && mAddYJBean.getResponse().getJava() != null) {
            List<AddYJBean.ResponseBean.JavaBean> java = mAddYJBean.getResponse().getJava();
            if (mData != null) {
                mData.clear();
                mData.addAll(java);
                initRecyclerView();
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        mAddYJAdapter = new AddYJAdapter(oThis, mData);
        mRv.setAdapter(mAddYJAdapter);
        map.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.bt_sure:
                OnSave();
                break;
        }
    }

    /**
     * 点击确定
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    void OnSave() {
        // Clearing the strings first keeps a second tap on confirm from appending to the previous
        // values.
        appraise = "";
        appraisecontent = "";
        spaceid = "";
        inspectedid = "";
        for (int i = 0; i < mData.size(); i++) {
            AddYJBean.ResponseBean.JavaBean javaBean = mData.get(i);
            String type = javaBean.getType();
            // Any item without a type aborts the whole submit with a toast, so every item must be
            // rated.
            if (type == null) {
                Toast.makeText(oThis, "请全部评论后提交!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (appraise.length() == 0) {
                appraise = javaBean.getType();
            } else {
                appraise += "|" + javaBean.getType();
            }

            // An empty comment becomes the placeholder text so each item keeps a segment. For
            // example, two items with types "1" and "2" and comments "" and "ok" give appraise
            // "1|2" and appraisecontent "暂无评论!|ok".
            if (appraisecontent.length() == 0) {
                if (TextUtils.isEmpty(javaBean.getEt())) {
                    appraisecontent = "暂无评论!";
                } else {
                    appraisecontent = javaBean.getEt();
                }
            } else {
                if (TextUtils.isEmpty(javaBean.getEt())) {
                    appraisecontent += "|" + "暂无评论!";
                } else {
                    appraisecontent += "|" + javaBean.getEt();
                }
            }

            if (spaceid.length() == 0) {
                spaceid = javaBean.getSpaceid();
            } else {
                spaceid += "|" + javaBean.getSpaceid();
            }

            if (inspectedid.length() == 0) {
                inspectedid = javaBean.getInspectedid();
            } else {
                inspectedid += "|" + javaBean.getInspectedid();
            }
        }
        // With an empty mData the loop is skipped, and all four strings are sent as empty.
        submitData();
    }

    @Override
    public void SaveEdit(int position, String text) {
        // Called by the adapter as the user edits an item's comment, so OnSave reads the latest
        // text from the bean.
        mData.get(position).setEt(text);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void submitData() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        // m, c and a select the backend action that stores the inspection for addressID.
        request.put("a", "addExaminerInfo");
        request.put("UserID", userID);
        request.put("addressID", mAddressID);
        request.put("appraise", appraise);
        request.put("appraisecontent", appraisecontent);
        request.put("spaceid", spaceid);
        request.put("inspectedid", inspectedid);
        HttpTools.Get(this, "http://backend.example/interface/interface.php", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks close the loading dialog referenced by mWeiboDialog
                        // before reporting the outcome.
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Code "0" opens GetYJActivity for the same address with isAddYJ set
                            // to true, then closes this screen. Any other code shows the server's
                            // Msg text.
                            if (obj.getString("Code").equals("0")) {
                                oThis.startActivity(new Intent(oThis, GetYJActivity.class).putExtra("addressID", mAddressID).putExtra("isAddYJ", true));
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
