/*
 * Registers a user in two stages: an SMS code check through SMSSDK, then a POST to the server's
 * register action. Tapping get_code checks for an 11-digit number, requests a code, locks the
 * phone field and starts a thread that drives a 60-step countdown through the main-thread handler.
 * Tapping the sign-in button checks every input and submits the code. The SDK result travels from
 * mEh's afterEvent into the same handler, and a successful check calls Register. The house id
 * arrives from BuildingDialog as a BuildingListReEvent over EventBus, and a successful
 * registration stores ids in preferences, posts a ResetPassEvent and opens MainActivity.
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
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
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

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.BuildingList;
import com.zennerel.sy.yj.Bean.RegisterBean;
import com.zennerel.sy.yj.EventBus.BuildingListReEvent;
import com.zennerel.sy.yj.EventBus.ResetPassEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.Constant;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zennerel.sy.yj.views.BuildingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    @BindView(R.id.user_name)
    EditText mUserName;
    @BindView(R.id.user_clearn)
    ImageView mUserClearn;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.password_clearn)
    ImageView mPasswordClearn;
    @BindView(R.id.app_sign_in_bt)
    Button mAppSignInBt;
    @BindView(R.id.is_show_password)
    ImageView mIsShowPassword;
    @BindView(R.id.user_phone)
    EditText mUserPhone;
    @BindView(R.id.verification_code)
    EditText mVerificationCode;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.phone_clearn)
    ImageView mPhoneClearn;
    @BindView(R.id.auth_code_clearn)
    ImageView mAuthCodeClearn;
    @BindView(R.id.house_name)
    TextView mHouseName;
    private Context context;
    /**
     * The number that was trimmed when a code was last requested; checkDatas requires the phone
     * field to still equal it, and it is null until get_code has passed validation.
     */
    String phone;
    /**
     * SMSSDK listener registered in onCreate and removed in onDestroy; its callbacks are forwarded
     * as Messages rather than touching views directly.
     */
    private EventHandler mEh;
    private Thread mCountdownThread;
    /**
     * Empty until a BuildingListReEvent arrives, and registration is refused while it stays empty.
     */
    private String houseID = "";
    /**
     * Built lazily by the first successful building-list response and reused on later taps.
     */
    BuildingDialog mBuildingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Registration is needed for onMessageEvent to receive the building chosen in
        // BuildingDialog; onDestroy undoes it.
        EventBus.getDefault().register(this);
        context = this;
        mEh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // A new Message has what 0, so SDK results always reach the final else branch of
                // handleMessage and never mix with the -9/-8 countdown codes.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        // 注册短信验证回调
        SMSSDK.registerEventHandler(mEh);
        initView();
        initEvent();
    }

    /**
     * Each editable field gets the same pair of listeners: typing shows its clear icon only while
     * the text is non-empty, and focus shows it only when the field is focused and holds text, so
     * icons vanish when focus leaves.
     */
    private void initEvent() {

        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mUserName.getText().toString())) {
                    mUserClearn.setVisibility(View.VISIBLE);
                } else {
                    mUserClearn.setVisibility(View.INVISIBLE);
                }
            }
        });
        mUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number wipes the entered code, since a code belongs to the
                // number it was sent to.
                mVerificationCode.getText().clear();
                if (s.length() != 0) {
                    mPhoneClearn.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClearn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mUserPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mUserPhone.getText().toString())) {
                    mPhoneClearn.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClearn.setVisibility(View.INVISIBLE);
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
                    mAuthCodeClearn.setVisibility(View.VISIBLE);
                } else {
                    mAuthCodeClearn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVerificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mVerificationCode.getText().toString())) {
                    mAuthCodeClearn.setVisibility(View.VISIBLE);
                } else {
                    mAuthCodeClearn.setVisibility(View.INVISIBLE);
                }
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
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
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mPassword.getText().toString())) {
                    mPasswordClearn.setVisibility(View.VISIBLE);
                } else {
                    mPasswordClearn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * 此处使用一个 Handler 主要是对 afterEvent 的数据进行处理
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -9 is one countdown tick: the label shows the current countdown, which is then
            // decremented.
            if (msg.what == -9) {
                mGetCode.setText("重新发送(" + (countdown--) + ")");
            } else if (msg.what == -8) {
                mGetCode.setText("获取验证码");
                mGetCode.setClickable(true);
                mGetCode.setEnabled(true);
                mUserPhone.setEnabled(true);
            } else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // SDK failures arrive as a Throwable whose message is expected to be JSON with a
                // "detail" field; if it is not JSON, or lacks the field, a generic error is shown
                // instead.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String strMsg = throwable.getMessage();
                    try {
                        JSONObject json = new JSONObject(strMsg);
                        String des = json.getString("detail");
                        Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // Only a completed code submission leads to the server registration, so
                        // Register never runs without a passed SMS check.
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//返回校验验证码成功
                            Toast.makeText(context, R.string.check_success, Toast.LENGTH_SHORT).show();
                            Register();
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            Toast.makeText(context, R.string.send_success, Toast.LENGTH_SHORT).show();
                        } else {
                            ((Throwable) data).printStackTrace();
                        }
                    }
                }
            }
        }
    };
    /**
     * 验证码 倒计时
     */
    int countdown = 60;
    private void initView() {
        // Html.fromHtml turns the font tag into a colored span for the agreement title.
        String exchange = "注册代表您同意 <font color=\"#47C18D\">《示例应用网络使用协议》</font>";
        Spanned sp = Html.fromHtml(exchange);
        mRegister.setText(sp);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.is_show_password, R.id.user_clearn, R.id.auth_code_clearn, R.id.app_sign_in_bt, R.id.get_code, R.id.house_name, R.id.phone_clearn, R.id.password_clearn})
    public void onViewClicked(View view) {
        String userName = "";
        String pass = "";
        String user = "";
        String code = "";
        // The four strings above are only filled and used by the sign-in case.
        switch (view.getId()) {
            case R.id.is_show_password:
                IsShowPass();
                break;
            case R.id.user_clearn:
                mUserName.getText().clear();
                break;
            case R.id.auth_code_clearn:
                mVerificationCode.getText().clear();
                break;
            // Checks run in order and stop at the first failure: nickname, phone, code, password
            // of at least 6 characters, selected house, network; only then is the code submitted,
            // and registration itself waits for the SDK result.
            case R.id.app_sign_in_bt:
                userName = mUserName.getText().toString().trim();
                pass = mPassword.getText().toString().trim();
                user = mUserPhone.getText().toString().trim();
                code = mVerificationCode.getText().toString().trim();
                if (userName == null || userName.length() == 0 || "" == userName) {
                    Toast.makeText(context, R.string.no_nick_name, Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(user)) {
                    Toast.makeText(context, R.string.user_name, Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, R.string.code, Toast.LENGTH_SHORT).show();
                    return;
                } else if (pass == null || pass.length() < 6 || "" == pass) {
                    Toast.makeText(context, R.string.no_pass_word, Toast.LENGTH_SHORT).show();
                    return;
                } else if (houseID == null || houseID.length() == 0 || "".equals(houseID)) {
                    Toast.makeText(context, R.string.no_select_house, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!PublicMethod.isNetworkConnected(context)) {
                    Toast.makeText(context, R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    checkDatas(code, user);
                }
                break;
            case R.id.get_code:        //获取验证码
                phone = mUserPhone.getText().toString().trim();
                // Requires exactly 11 characters, all digits, so "1380000000" (10 digits) or
                // "1380000000a" are both rejected before any SDK call.
                if (phone.length() != 11 || !isNumeric(phone)) {
                    Toast.makeText(context, R.string.no_num, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    getCode(phone);//获取验证码
                }
                break;
            case R.id.house_name:
                // Every tap fetches the list again, but only the first response builds the dialog;
                // later taps show the dialog built from that first list.
                getBuildingList();
                break;
            case R.id.phone_clearn:
                // The code is cleared too, matching the phone watcher's rule that a code belongs
                // to one number.
                mUserPhone.getText().clear();
                mVerificationCode.getText().clear();
                break;
            case R.id.password_clearn:
                mPassword.getText().clear();
                break;
        }
    }
    /**
     * 校验手机号是否与获取验证码时一致，并提交验证码。
     */
    private void checkDatas(String code, String user) {
        // Rejects sign-in when the number was edited after requesting a code, or when no code was
        // requested (phone still null).
        if (!user.equals(phone)) {
            Toast.makeText(context, R.string.check_phone, Toast.LENGTH_LONG).show();//校验手机号不一致
        } else {
            SMSSDK.submitVerificationCode("86", phone, code);//校验验证码。
        }
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(String phone) {
        SMSSDK.getVerificationCode("86", phone);
        // The get-code view stays disabled and unclickable until the countdown thread sends -8.
        mGetCode.setEnabled(false);
        mGetCode.setFocusable(false);
        mGetCode.setClickable(false);
        // Runs after the SDK request; on an empty or malformed number it re-enables the phone
        // field and shows a toast, otherwise it does nothing.
        checkPhoneNumber(phone);
        mUserPhone.setEnabled(false);
        // The first label shows 60 right away; the thread's ticks then continue from 59.
        mGetCode.setText("重新发送(" + (countdown--) + ")");
        mCountdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends sixty ticks about 999 ms apart, roughly one minute, before the final -8
                // message.
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(999);
                    } catch (InterruptedException e) {
                        // If interrupted, as onDestroy does, the thread exits without resetting
                        // countdown or sending -8.
                        return;
                    }
                }
                countdown = 60;
                handler.sendEmptyMessage(-8);
            }
        });
        mCountdownThread.start();
    }

    /**
     * 判断用户输入的手机号是否正确
     *
     * @param num
     */
    public void checkPhoneNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            mUserPhone.setEnabled(true);
            Toast.makeText(context, R.string.user_name, Toast.LENGTH_SHORT).show();
            return;
        } else if (num.length() != 11 || !isNumeric(num)) {
            mUserPhone.setEnabled(true);
            Toast.makeText(context, R.string.no_user_name, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 是否显示密码
     */
    public void IsShowPass() {
        // The selected state stands for a masked password: when selected, a tap reveals the text
        // and clears selection; otherwise a tap masks it and selects the icon.
        if (mIsShowPassword.isSelected()) {
            mIsShowPassword.setSelected(false);
            mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
            Editable mEditable = mPassword.getText();
            // Moving the cursor to the end keeps typing position after the input type change.
            Selection.setSelection(mEditable, mEditable.length());
        } else {
            mIsShowPassword.setSelected(true);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  // 隐藏密码  显示为点
            Editable mEditable = mPassword.getText();
            Selection.setSelection(mEditable, mEditable.length());
        }
    }

    /**
     * 判断是是否数字
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        // The pattern "[0-9]*" also matches an empty string, so callers pair it with a length
        // check.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void Register() {
        // The login name is read again from the field here, not from the phone field captured at
        // code request.
        final String phone = mUserPhone.getText().toString().trim();
        final String userName = mUserName.getText().toString().trim();
        final String pass = mPassword.getText().toString().trim();
        ArrayMap<String, String> map = new ArrayMap<>();
        // The phone is sent as the login name, along with the nickname, password, a fixed tType,
        // routing values and the chosen house id as bid.
        map.put("LoginName", phone);
        map.put("UserName", userName);
        map.put("LoginPwd", pass);
        map.put("m", "API");
        map.put("tType","1");
        map.put("c", "index");
        map.put("a", "register");
        map.put("bid", houseID);
        String url = "https://admin.homeservice.example/interface/interface.php";
        HttpTools.Post(this, url, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Gson gson = new Gson();

                RegisterBean registerBean = gson.fromJson(response, RegisterBean.class);
                // A body that Gson cannot map throws here; a null result from an empty body would
                // fail at getCode.
                int code = registerBean.getCode();
                if(code ==0){
                    // Code 0 means success: the returned id and pic and the chosen house id are
                    // saved for later screens before the ResetPassEvent with phone and password is
                    // posted and MainActivity opens.
                    PreferenceUtil.setPrefString(context,"UserID",registerBean.getResponse().getId());
                    PreferenceUtil.setPrefString(context,"pic",registerBean.getResponse().getPic());
                    PreferenceUtil.setPrefString(context,"houseID",houseID);
                    EventBus.getDefault().post(new ResetPassEvent(phone, pass));
                    Toast.makeText(context, "注册成功，正在跳转到主页……", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }else{
                    // Any non-zero code shows the server's message and leaves the form as it is
                    // for another try.
                    Toast.makeText(context, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getBuildingList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("m", "API");
        map.put("c", "index");
        map.put("a", "getbuildinglist");
        String url = "http://admin.homeservice.example/interface/interface.php";
        HttpTools.Get(this, url, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Gson gson = new Gson();
                BuildingList buildingList = gson.fromJson(response, BuildingList.class);
                // The dialog is constructed only when none exists, with Constant.TYPE_RE passed
                // in.
                if (mBuildingDialog == null) {
                    mBuildingDialog = new BuildingDialog(context,buildingList,Constant.TYPE_RE);
                }
                mBuildingDialog.show();
            }
        });
    }

    /**
     * 點擊楼盘控件后，返回的数据。
     * @param buildingListReEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuildingListReEvent buildingListReEvent) {
        // Runs on the main thread; the chosen house id becomes the value the sign-in check
        // requires and Register sends.
        mHouseName.setText(buildingListReEvent.name);
        houseID =buildingListReEvent.houseID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases each registration made in onCreate and stops the countdown thread so
        // it no longer posts to the handler.
        SMSSDK.unregisterEventHandler(mEh);
        BuildingDialog.closeDialog(mBuildingDialog);
        EventBus.getDefault().unregister(this);
        if (mCountdownThread != null) {
            mCountdownThread.interrupt();
        }
    }
}
