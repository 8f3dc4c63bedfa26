/*
 * Lets the user add a family member after confirming the member's phone through an SMS code, then
 * registers the member with the backend. Requesting a code sends it through SMSSDK and starts a
 * background countdown thread, which locks the phone field and code button for about 60 seconds.
 * Confirming checks the form and that the phone still matches the number the code went to, then
 * submits the code to SMSSDK. SMSSDK results reach mEh, which forwards them to the shared handler;
 * the handler also receives the countdown ticks and the reset. A verified code triggers Register.
 * mEh is registered in onCreate and unregistered in onDestroy.
 */
package com.zennerel.sy.yj.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zennerel.sy.yj.utils.WeiboDialogUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyActivity extends AutoLayoutActivity {


    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.mRl_title)
    RelativeLayout mMRlTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_relation)
    EditText mEtRelation;
    @BindView(R.id.bt_add)
    Button mBtAdd;

    /**
     * Context used for toasts, preferences and dialogs; always this activity.
     */
    private Context oThis;
    /**
     * Logged-in user id read from preferences, defaulting to empty, and sent as UserID in
     * Register.
     */
    private String userID = "";
    private EventHandler mEh;
    /**
     * Number the last code was sent to; it stays null until a code is requested, and checkDatas
     * compares the entered phone with it.
     */
    String phone;
    private Dialog mWeiboDialog;
    private Thread mCountdownThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family);
        ButterKnife.bind(this);

        oThis = this;
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");


        mTvTitle.setText("新增家庭成员");
        // SMSSDK invokes this callback off the UI thread, so it only packs event, result and data
        // into a Message for the handler. The message's what keeps its default of 0, which routes
        // it to the handler's SMS branch.
        mEh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);

            }
        };
        SMSSDK.registerEventHandler(mEh);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.get_code, R.id.bt_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.get_code:
                phone = mEtPhone.getText().toString().trim();
                // A valid number has exactly 11 characters, all digits; anything else only shows a
                // toast and sends nothing.
                if (phone.length() == 11 && isNumeric(phone)) {
                    getCode(phone);
                } else  {
                    Toast.makeText(oThis, R.string.no_num, Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.bt_add:
                confirm();
                break;
        }
    }

    /**
     * 判断是否全为数字
     */
    public boolean isNumeric(String str) {
        // The star also matches an empty string, so "" counts as numeric; callers rely on their
        // own length check to reject it.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else
            return false;
    }

    private void getCode(String phone) {
        SMSSDK.getVerificationCode("86", phone);

        // The button is locked here and unlocked only when the handler receives -8 at the end of
        // the countdown.
        mGetCode.setEnabled(false);
        mGetCode.setFocusable(false);
        mGetCode.setClickable(false);

        // checkPhoneNumber returns only from itself, so getCode continues either way; with the
        // caller's 11-digit check its branches are not reached from here.
        checkPhoneNumber(phone);
        // The phone field stays disabled during the countdown, so the number cannot be edited
        // while a code is pending.
        mEtPhone.setEnabled(false);
        // The label first shows the current value, then the field is decremented. Starting from
        // 60, it shows 60, and countdown becomes 59.
        mGetCode.setText("重新发送(" + countdown-- + ")");
        mCountdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 60 ticks about one second apart; each tick makes the handler show
                // countdown and decrement it. After the first label of 60, the ticks show 59 down
                // to 0.
                for (int i = 60; i > 0; i--) // 倒计时60秒，一次1秒
                {
                    handler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {

                        Thread.sleep(999);
                    } catch (InterruptedException e) {
                        // An interrupt from onDestroy ends the thread here, so neither the reset
                        // to 60 nor the -8 message is sent.
                        return;
                    }
                }
                // Resets the counter for the next request before the handler re-enables the button
                // and phone field.
                countdown = 60;
                handler.sendEmptyMessage(-8);
            }
        });
        mCountdownThread.start();
    }


    public void checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            mEtPhone.setEnabled(true);
            Toast.makeText(oThis, R.string.user_name, Toast.LENGTH_SHORT).show();
            return;
        } else if (phoneNumber.length() != 11 || !isNumeric(phoneNumber)) {
            mEtPhone.setEnabled(true);
            Toast.makeText(oThis, R.string.no_user_name, Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * Counter shown on the resend button; it is written by both the UI thread and the countdown
     * thread.
     */
    int countdown = 60;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -9 and -8 come from the countdown thread, and every other value comes from mEh.
            if (msg.what == -9) {
                mGetCode.setText("重新发送(" + countdown-- + ")");
            } else if (msg.what == -8) {
                mGetCode.setText("获取验证码");
                mGetCode.setClickable(true);
                mGetCode.setEnabled(true);
                mEtPhone.setEnabled(true);
            } else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // SMSSDK reports failures as a Throwable whose message is parsed as JSON and its
                // "detail" shown. If the message does not parse, a generic error appears instead.
                // The loading dialog is closed in both cases.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String msg1 = throwable.getMessage();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    try {
                        JSONObject jsonObject = new JSONObject(msg1);
                        String code = jsonObject.getString("detail");
                        Toast.makeText(oThis, code, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        Toast.makeText(oThis, R.string.check_success, Toast.LENGTH_SHORT).show();
                        // Only a successful code submission leads to the backend request; the
                        // loading dialog opened in checkDatas stays up until Register's callback
                        // closes it.
                        Register();
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        Toast.makeText(oThis, R.string.send_success, Toast.LENGTH_SHORT).show();
                    } else {
                        ((Throwable) data).printStackTrace();
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                }
            }
        }

    };


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void confirm() {
        // Fields are checked in a fixed order: network, name, phone, 11-character length,
        // relation, code. The first failure shows its toast and stops.
        String name_value = mEtName.getText().toString().trim();
        String phone_value = mEtPhone.getText().toString().trim();
        String relation_value = mEtRelation.getText().toString().trim();
        String code_value = mEtCode.getText().toString().trim();

        if (!PublicMethod.isNetworkConnected(oThis)) {
            Toast.makeText(oThis, R.string.no_net_work, Toast.LENGTH_LONG).show();
        } else {

            if (TextUtils.isEmpty(name_value)) {
                Toast.makeText(oThis, R.string.family_name, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(phone_value)) {
                Toast.makeText(oThis, R.string.user_name, Toast.LENGTH_SHORT).show();
                return;
            }
            if (phone_value != null) {
                if (phone_value.length() != 11) {
                    Toast.makeText(oThis, R.string.no_user_name, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (TextUtils.isEmpty(relation_value)) {
                Toast.makeText(oThis, R.string.relation, Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(code_value)) {
                Toast.makeText(oThis, R.string.code, Toast.LENGTH_LONG).show();
                return;
            } else {
                checkDatas(code_value, phone_value);
            }

        }
    }


    //验证提交的手机号 及验证码
    private void checkDatas(String code, String user) {
        // If no code was ever requested, phone is null and equals returns false, so this toast
        // shows. It also shows if the phone was changed after the code was sent.
        if (!user.equals(phone)) {
            Toast.makeText(oThis, R.string.check_phone, Toast.LENGTH_LONG).show();
            return;
        } else {
            // The loading dialog is created on the first submit and reused on later ones.
            if (mWeiboDialog == null) {
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(oThis, "正在添加新成员...");
            } else {
                mWeiboDialog.show();
            }
            // The verification result arrives asynchronously through mEh and the handler, not as a
            // return value.
            SMSSDK.submitVerificationCode("86", phone, code);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMSSDK callbacks from reaching this destroyed activity; the
        // interrupt ends the countdown thread early.
        SMSSDK.unregisterEventHandler(mEh);
        WeiboDialogUtils.closeDialog(mWeiboDialog);
        if (mCountdownThread != null) {
            mCountdownThread.interrupt();
        }
    }


    /**
     * 添加家庭成员
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void Register() {
        // Values are read from the views again at the time of sending, not taken from the ones
        // checked in confirm.
        String phone = mEtPhone.getText().toString().trim();
        String userName = mEtName.getText().toString().trim();
        String relation = mEtRelation.getText().toString().trim();

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // m, c and a select the backend action for adding a family member; the remaining keys
        // carry the form values.
        arrayMap.put("m", "API");
        arrayMap.put("c", "Setting");
        arrayMap.put("a", "getfamilyaddtwo");
        arrayMap.put("UserID", userID);
        arrayMap.put("Name", userName);
        arrayMap.put("Tel", phone);
        arrayMap.put("Relation", relation);
        HttpTools.Get("http://backend.example/interface/interface.php", arrayMap)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("Code");
                            // Backend Code "0" means success and closes the screen. Any other code
                            // shows the server's Msg text, and the dialog is closed in both paths.
                            if ("0".equals(code)) {
                                Toast.makeText(oThis, R.string.add_family, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
