/*
 * Shows a contact screen. On creation it requests a record from the server, and when the reply has
 * Code "0" it fills in the phone and QQ views. The callback stores the parsed bean in
 * mAbautYiJiaBean before it calls initView, so initView and the click handler both read that one
 * field. Tapping the phone number opens the dialer, and the button opens IntroductionActivity with
 * the record's URL. Until a successful reply arrives, the field stays null and those two taps do
 * nothing.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.AbautYiJiaBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutYiJiaActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.bt)
    Button mBt;
    private Context oThis;
    private AbautYiJiaBean mAbautYiJiaBean;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_yi_jia);
        ButterKnife.bind(this);
        // oThis is what the anonymous callback below uses as its Context, because inside the
        // callback "this" refers to the callback itself.
        oThis = this;
        mTvTitle.setText("关于我们");
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String,String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "aboutYiJia");
        // Only m, c and a are sent, and together they pick the server action. The reply is handled
        // in the callback, not when this call returns.
        HttpTools.Get(this, "http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is closed on both the error path and the response path, so neither
                // one leaves it showing.
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Code is compared as a string. A reply that isn't JSON, or that has no Code,
                    // throws JSONException and lands in the catch, so the user sees no message.
                    if (obj.getString("Code").equals("0")) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply into the bean, and initView then reads only
                        // its response part.
                        mAbautYiJiaBean = gson.fromJson(response, AbautYiJiaBean.class);
                        initView();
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

    private void initView() {
        AbautYiJiaBean.ResponseBean response = mAbautYiJiaBean.getResponse();
        mTvPhone.setText(response.getPhone());
        // The QQ number is appended with no separator, so a value of 12345 shows as "QQ12345".
        mTvQq.setText("QQ" + response.getQq());
    }

    @OnClick({R.id.fl_back, R.id.ib_back, R.id.tv_phone, R.id.bt})
    public void onViewClicked(View view) {
        // data may not be loaded yet when the request failed or is still running
        AbautYiJiaBean.ResponseBean response = mAbautYiJiaBean == null ? null : mAbautYiJiaBean.getResponse();
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_phone:
                if (response == null) {
                    break;
                }
                // 用intent启动拨打电话
                String hotLine = response.getPhone().trim();
                Uri uri = Uri.parse("tel:" + hotLine);
                // ACTION_DIAL opens the dialer with the number filled in but doesn't place the
                // call, so this needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                oThis.startActivity(intent);
                break;
            case R.id.bt:
                if (response == null) {
                    break;
                }
                // This reads the same response object that the null check above already tested.
                String url = mAbautYiJiaBean.getResponse().getUrl();
                startActivity(new Intent(oThis, IntroductionActivity.class)
                        .putExtra("Url", url));
                break;
        }
    }
}
