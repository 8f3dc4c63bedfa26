/*
 * Resets a forgotten password in two stages. First an SMS code is requested and checked through
 * SMSSDK; only after it is accepted is the new password sent to the server. mEh is registered in
 * onCreate and unregistered in onDestroy, and it forwards every SMSSDK result to handler as a
 * Message. handler also receives the countdown ticks (-9) and the end signal (-8) from the thread
 * started in getCode. The number saved in phone when the code was requested must match the
 * username at submit time.
 */
package com.zennerel.sy.yj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zennerel.sy.yj.EventBus.ResetPassEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.username)
    EditText mUsername;
    @BindView(R.id.user_clearn)
    ImageView mUserClearn;
    @BindView(R.id.verification_code)
    EditText mVerificationCode;
    @BindView(R.id.password_clearn)
    ImageView mPasswordClearn;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.new_pd_clearn)
    ImageView mNewPdClearn;
    @BindView(R.id.sure_password)
    EditText mSurePassword;
    @BindView(R.id.sure_pd_clearn)
    ImageView mSurePdClearn;
    @BindView(R.id.bt_next)
    Button mBtNext;
    private Context oThis;
    private EventHandler mEh;
    private Thread mCountdownThread;
    private static final String TAG = "ForgetPasswordActivity";
    /**
     * The number the last code was requested for; it stays null until get_code passes validation,
     * and checkDatas compares the submitted username against it.
     */
    String phone;
    /**
     * The seconds shown on the resend button; each display decrements it, and the countdown thread
     * sets it back to 60 when it ends.
     */
    int countdown = 60;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Countdown tick: shows the current value, then decrements it, so with countdown at 59
            // the label shows 59 and countdown becomes 58.
            if (msg.what == -9) {
                mGetCode.setText("重新发送(" + (countdown--) + ")");
            } else if (msg.what == -8) {
                mGetCode.setText("获取验证码");
                mGetCode.setClickable(true);
                mGetCode.setEnabled(true);
                mUsername.setEnabled(true);
            } else {
                // Any other what value is treated as an SMSSDK result, with arg1, arg2 and obj as
                // packed in afterEvent.
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // An SMSSDK error arrives as a Throwable. Its message is parsed as JSON and the
                // detail field is shown; if the message is not JSON, a generic request error is
                // shown instead.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String msg1 = throwable.getMessage();
                    LoadingDialog.closeDialog(mWeiboDialog);
                    try {
                        JSONObject object = new JSONObject(msg1);
                        String code = object.getString("detail");
                        Toast.makeText(oThis, code, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (result == SMSSDK.RESULT_COMPLETE) {
                    // An accepted code submission moves on to the server-side password change,
                    // while a completed code request only confirms that the SMS was sent.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 提交验证码成功
                        setPassword();
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Toast.makeText(oThis, R.string.send_success, Toast.LENGTH_SHORT).show();
                    } else {
                        ((Throwable) data).printStackTrace();
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        oThis = this;
        // afterEvent does no UI work itself; it packs the event, result and data into a Message
        // and leaves the rest to handler.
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
        // Registered before any code can be requested, so every result has a receiver; onDestroy
        // unregisters the same instance.
        SMSSDK.registerEventHandler(mEh);
        initEvent();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.user_clearn, R.id.password_clearn, R.id.get_code, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_clearn:
                // Clearing the username also clears the code, in line with the watcher that drops
                // the code whenever the username changes.
                mUsername.getText().clear();
                mVerificationCode.getText().clear();
                break;
            case R.id.password_clearn:
                mVerificationCode.getText().clear();
                break;

            case R.id.get_code:
                // Only an 11-character, all-digit number is accepted, for example 12345678901; it
                // is saved in phone for the later match in checkDatas.
                phone = mUsername.getText().toString().trim();
                if (phone.length() == 11 && isNumeric(phone)) {
                    getCode(phone);
                } else {
                    Toast.makeText(oThis, R.string.no_user_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_next:
                String user = mUsername.getText().toString().trim();
                String code = mVerificationCode.getText().toString().trim();
                String newPd = mNewPassword.getText().toString().trim();
                String surePd = mSurePassword.getText().toString().trim();
                // The checks run in order and stop at the first failure: empty fields, mismatched
                // passwords, then connectivity. Only after all pass is the code verified.
                if (TextUtils.isEmpty(user)) {
                    Toast.makeText(oThis, R.string.user_name, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(oThis, R.string.code, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newPd)) {
                    Toast.makeText(oThis, R.string.new_password, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(surePd)) {
                    Toast.makeText(oThis, R.string.sure_password, Toast.LENGTH_SHORT).show();
                } else if (!surePd.equals(newPd)) {
                    Toast.makeText(oThis, R.string.pass_diffcute, Toast.LENGTH_SHORT).show();
                } else if (!PublicMethod.isNetworkConnected(oThis)) {
                    Toast.makeText(oThis, R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    checkDatas(code, user);
                }

                break;
        }
    }

    /**
     * Each field gets a clear icon that shows while the field has text; on focus changes it shows
     * only while the field is focused and non-empty.
     */
    private void initEvent() {
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number discards the entered code, since a code belongs to the
                // number it was sent to.
                mVerificationCode.getText().clear();
                if (s.length() != 0) {
                    mUserClearn.setVisibility(View.VISIBLE);
                } else {
                    mUserClearn.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mUsername.getText().toString().trim())) {
                    mUserClearn.setVisibility(View.VISIBLE);
                } else {
                    mUserClearn.setVisibility(View.INVISIBLE);
                }
            }
        });

        mVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    mPasswordClearn.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClearn.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVerificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mVerificationCode.getText().toString().trim())) {
                    mPasswordClearn.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClearn.setVisibility(View.INVISIBLE);
                }
            }
        });

        mNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changing the new password empties the confirmation field, so the two must be
                // entered together again.
                mSurePassword.getText().clear();
                if (s.length() != 0) {
                    mNewPdClearn.setVisibility(View.VISIBLE);
                } else {
                    mNewPdClearn.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Unlike the other fields, this check is not trimmed, so a password made only of
                // spaces still shows its clear icon when focused.
                if (hasFocus && !TextUtils.isEmpty(mNewPassword.getText().toString())) {
                    mNewPdClearn.setVisibility(View.VISIBLE);
                } else {
                    mNewPdClearn.setVisibility(View.INVISIBLE);
                }
            }
        });
        mSurePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    mSurePdClearn.setVisibility(View.VISIBLE);
                } else {
                    mSurePdClearn.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSurePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus && !TextUtils.isEmpty(mSurePassword.getText().toString().trim())) {
                    mSurePdClearn.setVisibility(View.VISIBLE);
                } else {
                    mSurePdClearn.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Requests a code with country code 86, then locks the button and the number field until the
     * countdown ends.
     */
    private void getCode(String phone) {
        SMSSDK.getVerificationCode("86", phone);
        mGetCode.setEnabled(false);
        mGetCode.setFocusable(false);
        mGetCode.setClickable(false);
        // Checks the number again; an empty or malformed one unlocks the username field and shows
        // a hint, but the button stays locked until the countdown ends.
        checkPhoneNumber(phone);
        mUsername.setEnabled(false);
        // The first label shows 60 and leaves countdown at 59; the thread's 60 ticks then show 59
        // down to 0, roughly one every 999 ms.
        mGetCode.setText("重新发送(" + (countdown--) + ")");
        // The thread only posts messages and sleeps; it never touches views directly.
        mCountdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(999);
                    } catch (InterruptedException e) {
                        // When interrupted, as onDestroy does, the thread returns at once without
                        // resetting countdown or posting -8.
                        return;
                    }
                }
                // Reset before -8 is posted, so the next request starts again at 60.
                countdown = 60;
                handler.sendEmptyMessage(-8);
            }
        });
        mCountdownThread.start();
    }

    /**
     * The code is verified against phone, the number it was requested for. If no code was
     * requested, phone is null, equals returns false and the mismatch toast is shown.
     */
    private void checkDatas(String code, String user) {
        if (!user.equals(phone)) {
            Toast.makeText(oThis, R.string.check_phone, Toast.LENGTH_LONG).show();
        } else {
            // The result comes back through mEh and handler, and on success handler calls
            // setPassword.
            SMSSDK.submitVerificationCode("86", phone, code);
        }

    }

    /**
     * On empty or malformed input it only shows a hint and unlocks the username field; it does not
     * cancel a request already made.
     */
    public void checkPhoneNumber(String phoneNum) {

        if (TextUtils.isEmpty(phoneNum)) {
            mUsername.setEnabled(true);
            Toast.makeText(oThis, R.string.user_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneNum.length() != 11 || !isNumeric(phoneNum)) {
            mUsername.setEnabled(true);
            Toast.makeText(oThis, R.string.no_user_name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches zero or more digits against the whole string, so "" gives true and "123a" gives
     * false; callers check the length separately.
     */
    public boolean isNumeric(String str) {

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setPassword() {
        // The values are read when the code is accepted, not when the button was pressed.
        final String user = mUsername.getText().toString().trim();
        final String newPd = mNewPassword.getText().toString().trim();
        ArrayMap<String,String> arrayMap = new ArrayMap<>();
        arrayMap.put("LoginName",user);
        arrayMap.put("NewPsw",newPd);
        arrayMap.put("m","API");
        arrayMap.put("c","index");
        arrayMap.put("a","forgetpsw");
        // Unlike the other requests, this one is a POST over HTTPS and carries the login name and
        // the new password.
        HttpTools.Post(this,"https://admin.famnet.example/interface/interface.php",arrayMap).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("Code");
                    // compareTo returning 0 is the same test as equals against "0".
                    if (code.compareTo("0") == 0) {
                        // Posts the login name and new password on the default EventBus for any
                        // subscriber, then opens LoginActivity and closes this screen.
                        EventBus.getDefault().post(new ResetPassEvent(user,newPd));
                        Toast.makeText(oThis, R.string.set_pass_success, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(oThis,LoginActivity.class));
                        finish();
                    } else {
                        Toast.makeText(oThis, "" + object.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SMSSDK handler and interrupts the countdown thread, so neither keeps
        // sending messages for this destroyed activity.
        SMSSDK.unregisterEventHandler(mEh);
        if (mCountdownThread != null) {
            mCountdownThread.interrupt();
        }
    }
}
