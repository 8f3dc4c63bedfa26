/*
 * Splash screen: shows an image full screen for four seconds, then opens the guide, login or main
 * screen and finishes itself. A background thread does the waiting and posts message -8 to a
 * Handler. The Handler chooses the next screen from the saved guide flag and from the house and
 * user IDs read at creation.
 */
package com.zennerel.sy.yj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.PreferenceUtil;

/**
 * 闪屏页
 */

public class SplashActivity extends Activity {
    @BindView(R.id.animationIV)
    ImageView mAnimationIV;
    private Context oThis;

    private String mBuildingid;
    private String mUserid;
    private Runnable mTarget;

    /**
     * Lollipop is required because setStatusBarColor only exists from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /*设置全屏*/
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 取消透明状态栏
        // These layout flags let the content draw behind the status bar, which is made transparent
        // below, so the splash image fills the whole screen.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 添加可以自己绘制背景色的标志
        window.setStatusBarColor(Color.TRANSPARENT);// 设置状态栏颜色透明

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        oThis = this;

        // Read once here; the handler routes on these values, not on the preferences as they stand
        // when the delay ends.
        mBuildingid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        mUserid = PreferenceUtil.getPrefString(oThis, "UserID", "");

        Glide.with(this)
                .load(R.drawable.start_page)
                .into(mAnimationIV);

        // The four-second wait runs on its own thread so the main thread stays free; an interrupt
        // only shortens the wait, and the message is still sent.
        mTarget = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(-8);
            }
        };
        new Thread(mTarget).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(mTarget);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the main thread,
     * where activities are started and isDestroyed is checked.
     */
    public Handler handler = new Handler() {
        @RequiresApi(api=Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -8 is the only message the splash thread sends; a splash already destroyed (Back) routes nowhere.
            if (msg.what == -8 && !isDestroyed()) {

                // No guide flag leads to GuideActivity; with the flag set, an empty house or user
                // ID leads to LoginActivity; with both present, the target is MainActivity.
                boolean has_guide = PreferenceUtil.getPrefBoolean(SplashActivity.this, "key_has_guide", false);

                if (has_guide) {
                    // 未登录进入登录页，否则进入主页
                    if (TextUtils.isEmpty(mBuildingid) || TextUtils.isEmpty(mUserid)) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not come back here.
                finish();
            }
        }
    };

}
