/*
 * Shows the signed-in user's message list. onCreate reads the UserID saved at login and loads the
 * list from the server. A successful reply is mapped to MessageBean and handed to a vertical
 * RecyclerView, while failures show a toast. The loading dialog it closes, mWeiboDialog, comes
 * from BaseActivity.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.MessageBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.MessageAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private Context oThis;
    private MessageBean mMessageBean;
    /**
     * Empty until onCreate reads it from preferences; it is sent as the UserID request parameter.
     */
    private String userID = "";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        oThis = this;
        mTvTitle.setText("消息通知");
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getmsglist");
        request.put("UserID", userID);
        HttpTools.Get(this, "http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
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
                    // Code is compared as a string. org.json's getString also turns a numeric 0
                    // into "0", so both forms count as success.
                    if (obj.getString("Code").equals("0")) {
                        Gson gson = new Gson();
                        // The whole response, not a nested field, is mapped to MessageBean.
                        mMessageBean = gson.fromJson(response, MessageBean.class);
                        // The list is set up only after data arrives, with a new adapter built
                        // around the parsed bean.
                        initRecyclerView();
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

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);

        // Disables nested scrolling for the list, which matters when it sits inside another
        // scrolling view.
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(lm);
        MessageAdapter adapter = new MessageAdapter(mMessageBean, oThis);
        mRv.setAdapter(adapter);
    }

    /**
     * Both back views close the screen the same way.
     */
    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
