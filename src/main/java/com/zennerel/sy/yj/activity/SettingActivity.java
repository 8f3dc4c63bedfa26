/*
 * Settings screen that shows the current cache size and routes each row tap to a sub-screen or an
 * action. Cache clearing goes through a confirmation dialog, which clears the cache and refreshes
 * the size label one second later. The update check compares the server's version number with the
 * installed versionCode. Logout blanks the stored UserID, posts OutEventBus and opens the login
 * screen. Unlike the other screens here, it extends AutoLayoutActivity directly.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.VersionBean;
import com.zennerel.sy.yj.EventBus.OutEventBus;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.DataCleanManager;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.PackageUtils;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.ColorDialog;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends AutoLayoutActivity {

    private final String TAG = "SettingActivity";
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.rl_alter_password)
    RelativeLayout mRlAlterPassword;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.rl_cache)
    RelativeLayout mRlCache;
    @BindView(R.id.rl_feedback)
    RelativeLayout mRlFeedback;
    @BindView(R.id.rl_alter_phone)
    RelativeLayout mRlAlterPhone;
    @BindView(R.id.tv_exit)
    TextView mTvExit;
    private Context oThis;
    /**
     * A new ColorDialog is assigned here on each tap of the cache row.
     */
    ColorDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        oThis = this;

        mTvTitle.setText("系统设置");

        initViews();
    }

    private void initViews() {

        try {
            // Any exception while computing the size is only logged, and the label keeps the text
            // the layout gave it.
            mTvCache.setText(DataCleanManager.getTotalCacheSize(oThis));//显示在setting界面中缓存的文本形式
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.rl_alter_password, R.id.rl_cache,
            R.id.rl_feedback, R.id.rl_alter_phone, R.id.tv_exit, R.id.set_check_update, R.id.rl_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_alter_password:
                startActivity(new Intent(oThis, AlterPasswordActivity.class));
                break;
            case R.id.rl_cache:

                // The cache is not cleared here; it is cleared only if the user confirms in the
                // dialog.
                dialog("是否要清除缓存，清除缓存之后，数据需要重新加载请求，请慎重处理！");
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(oThis, FeedbackActivity.class));
                break;
            case R.id.rl_alter_phone:
                //修改手机号码
                startActivity(new Intent(oThis, AlterPhoneActivity.class));
                break;
            case R.id.rl_address:
                //修改地址
                startActivity(new Intent(oThis, MyAddressActivity.class));
                break;
            case R.id.set_check_update:
                // The update check only informs the user by toast; it does not download or install
                // anything.
                checkVersionUpdate();

                break;
            case R.id.tv_exit:
                //退出
                PreferenceUtil.setPrefString(oThis, "UserID", "");
                EventBus.getDefault().post(new OutEventBus());
                startActivity(new Intent(oThis, LoginActivity.class));
                finish();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkVersionUpdate() {

        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "index");
        request.put("a", "getVernum");

        // Uses the HttpTools.Get overload without a context and shows no loading dialog, so a
        // failed request surfaces only as the Error:101 toast.
        HttpTools.Get("http://admin.service.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Toast.makeText(oThis, "Error:101", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "json : " + response);

                Gson gson = new Gson();
                VersionBean versionBean = gson.fromJson(response, VersionBean.class);

                // vernum arrives as a string and is parsed to an int so it compares numerically
                // with the local versionCode. For example, server "12" against installed 10 shows
                // the download toast, while 10 against 10 or 9 against 10 only logs.
                int version = Integer.parseInt(versionBean.getResponse().getVernum());
                Log.d(TAG, "version : " + version);

                // 当前版本 versionCode
                int localVersionCode = PackageUtils.getVersionCode(oThis);
                Log.d(TAG, "localVersionCode : " + localVersionCode);

                if (version > localVersionCode) {
                    //需要更新

                    Log.d(TAG, "需要更新");
                    Toast.makeText(oThis, "请到应用市场下载" + versionBean.getResponse().getName(), Toast.LENGTH_SHORT).show();
                } else {
                    //不需要更新
                    Log.d(TAG, "不需要更新");
                }
            }
        });
    }

    private void dialog(String msg) {
        dialog = new ColorDialog(this); //声明一个对象，传一个上下文变量
        dialog.setTitle("提示"); //显示是标题
        dialog.setColor(getResources().getColor(R.color.tab_text_color)); //提示框的颜色
        dialog.setContentText(msg);
        //设置弹出框的点击确定后的操作
        dialog.setPositiveListener("确定", new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) { //在这里写弹出框得点击确定得事件
                dialog.dismiss(); //消失弹出框
                DataCleanManager.clearAllCache(oThis);

                // The size is re-read after a 1000 ms delay rather than right after clearAllCache.
                // The Handler is created inside this click callback, so the Runnable runs on that
                // thread's looper and updates mTvCache there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mTvCache.setText(DataCleanManager.getTotalCacheSize(oThis));//显示在setting界面中缓存的文本形式
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            }
        }).setNegativeListener("取消", new ColorDialog.OnNegativeListener() {
            @Override
            public void onClick(ColorDialog dialog) { //取消事件
                // Cancel only closes the dialog; the cache is left as it was.
                dialog.dismiss(); //消失弹出框
            }
        }).show();
    }
}
