/*
 * Signs a user in. The form is prefilled from saved preferences, the user picks a building from a
 * list fetched from the server, and the sign-in button validates the input and posts the
 * credentials. Text and focus listeners keep the clear icons in step with the fields and wipe the
 * password whenever the username changes. houseID starts empty and is filled only by a
 * BuildingListEvent, so sign-in is refused until a building is chosen. A successful login saves
 * the user's id, picture, credentials and building to preferences, opens MainActivity and closes
 * this screen; a ResetPassEvent stores new credentials and also closes it.
 */
package com.zennerel.sy.yj.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.BuildingList;
import com.zennerel.sy.yj.Bean.LoginBean;
import com.zennerel.sy.yj.EventBus.BuildingListEvent;
import com.zennerel.sy.yj.EventBus.ResetPassEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.Constant;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zennerel.sy.yj.utils.WeiboDialogUtils;
import com.zennerel.sy.yj.views.BuildingDialog;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AutoLayoutActivity {

    @BindView(R.id.username)
    EditText mUsername;
    @BindView(R.id.user_clearn)
    ImageView mUserClearn;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.is_show_password)
    ImageView mIsShowPassword;
    @BindView(R.id.password_clearn)
    ImageView mPasswordClearn;
    @BindView(R.id.house_name)
    TextView mHouseName;
    @BindView(R.id.app_sign_in_bt)
    Button mAppSignInBt;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.register)
    TextView mRegister;
    /**
     * Holds this activity as the Context for toasts, preferences and dialogs, including inside the
     * network callbacks, where this would refer to the callback object.
     */
    private Context oThis;
    /**
     * Id of the selected building. It stays empty until onMessageEvent(BuildingListEvent) sets it,
     * and the sign-in case rejects an empty value.
     */
    private String houseID = "";
    private static final String TAG = "LoginActivity";
    /**
     * Loading dialog for the login request. It is created on the first attempt and reshown on
     * later ones, closed by both request callbacks, and released in onDestroy.
     */
    private Dialog mWeiboDialog;
    /**
     * Building picker. It is built from the first successful list response and reused after that.
     */
    BuildingDialog mBuildingDialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        oThis = this;
        ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy means the two @Subscribe methods receive
        // events only while this screen exists.
        EventBus.getDefault().register(this);

        String str = "还没有账号？ <font color=\"#47C18D\">立即注册</font>";
        // Html.fromHtml turns the font tag into a colour span, so only the second part of the
        // prompt is drawn in that colour.
        Spanned span = Html.fromHtml(str);

        mRegister.setText(span);

        // initView must run before initEvent. The username watcher clears the password on every
        // change, so if the watcher were attached first, restoring the saved username would wipe
        // the restored password.
        initView();
        initEvent();
    }

    private void initView() {
        mUsername.setText(PreferenceUtil.getPrefString(oThis, "USERNAME", ""));
        mPassword.setText(PreferenceUtil.getPrefString(oThis, "PASSWORD", ""));
    }

    private void initEvent() {
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the username, including the clear button, empties the password. A
                // stored password therefore does not stay paired with a changed username.
                mPassword.getText().clear();
                // The clear icon is hidden rather than gone, so the layout does not shift when the
                // field empties.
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
                // The clear icon shows only while the field has focus and text. Leaving the field
                // hides it even if text remains.
                if (hasFocus && !TextUtils.isEmpty(mUsername.getText().toString())) {
                    mUserClearn.setVisibility(View.VISIBLE);
                } else {
                    mUserClearn.setVisibility(View.INVISIBLE);
                }
            }
        });

        // This watcher only toggles the password clear icon. Unlike the username watcher, it
        // leaves the other field alone.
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
     * Toggles password visibility using the icon's selected state, where selected means hidden.
     * From selected, it switches to a visible-password input type; otherwise it switches back to
     * masked text. Each branch then puts the cursor at the end, because changing the input type
     * can move it.
     */
    public void IsShowPass() {
        if (mIsShowPassword.isSelected()) {
            mIsShowPassword.setSelected(false);
            mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = mPassword.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            mIsShowPassword.setSelected(true);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = mPassword.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.user_clearn, R.id.is_show_password, R.id.password_clearn, R.id.house_name, R.id.app_sign_in_bt, R.id.textView, R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clearing the username also forgets both saved credentials, so initView does not
            // restore them next time.
            case R.id.user_clearn:
                mUsername.getText().clear();
                mPassword.getText().clear();
                PreferenceUtil.setPrefString(oThis, "USERNAME", "");
                PreferenceUtil.setPrefString(oThis, "PASSWORD", "");
                break;
            case R.id.is_show_password:
                IsShowPass();
                break;
            // Clearing the password also drops the saved one; the username stays stored.
            case R.id.password_clearn:
                mPassword.getText().clear();
                PreferenceUtil.setPrefString(oThis, "PASSWORD", "");
                break;
            case R.id.house_name:
                getBuildingList();
                break;
            case R.id.app_sign_in_bt:
                // Checks run in order and stop at the first failure: a building is chosen, the
                // network is up, the trimmed username has exactly 11 characters, and the trimmed
                // password has at least 6. For example, a 10-character username shows no_user_name
                // and sends nothing.
                if (houseID.length()==0){
                    Toast.makeText(oThis, R.string.no_select_house, Toast.LENGTH_SHORT).show();
                    break;
                }
                String username_value = mUsername.getText().toString().trim();
                String password_value = mPassword.getText().toString().trim();
                if (PublicMethod.isNetworkConnected(oThis) == false) {
                    Toast.makeText(oThis, R.string.no_net_work, Toast.LENGTH_LONG).show();
                } else if (username_value == null || username_value.length() != 11) {
                    Toast.makeText(oThis, R.string.no_user_name, Toast.LENGTH_LONG).show();
                } else if (password_value == null || password_value.length() < 6) {
                    Toast.makeText(oThis, R.string.no_pass_word, Toast.LENGTH_LONG).show();
                } else {
                    // The loading dialog is created once and reshown on later attempts; login's
                    // callbacks close it.
                    if (mWeiboDialog == null) {
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(oThis, "正在登陆...");
                    } else {
                        mWeiboDialog.show();
                    }
                    login();
                }
                break;
            case R.id.textView:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Builds the login form (fixed m/c/a routing values plus tType, name and password), posts it,
     * and handles the reply in the callback. The values are read from the fields again and trimmed
     * the same way, so they match what the click handler validated.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void login() {
        final String user = mUsername.getText().toString().trim();
        final String pass = mPassword.getText().toString().trim();
        Log.e("info_error", "user_name =====" + user);
        if (user == null || user.length() == 0) {
            Toast.makeText(oThis, "请输入账号！", Toast.LENGTH_SHORT).show();
        } else if (pass == null || pass.length() == 0) {
            Toast.makeText(oThis, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else {
            ArrayMap<String, String> requestLodin = new ArrayMap<>();
            requestLodin.put("tType", "1");
            requestLodin.put("LoginName", user);
            requestLodin.put("LoginPwd", pass);
            requestLodin.put("m", "API");
            requestLodin.put("c", "index");
            requestLodin.put("a", "login");
            HttpTools.Post("https://admin.app.example/interface/interface.php", requestLodin).execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Both callbacks close the loading dialog first, so it does not stay up after
                    // a reply or a failure.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    try {
                        JSONObject obj = new JSONObject(response);
                        // A Code of 0 means success; any other value shows the server's Msg. A
                        // reply that is not JSON, or has no Code or Response, throws JSONException
                        // and falls through to the generic error toast.
                        int code = obj.getInt("Code");
                        if (code == 0) {
                            JSONObject object = obj.getJSONObject("Response");
                            Gson gson = new Gson();
                            // Only the nested Response object is mapped to LoginBean, not the
                            // whole reply.
                            LoginBean loginBean = gson.fromJson(object.toString(), LoginBean.class);
                            Toast.makeText(oThis, R.string.login_success, Toast.LENGTH_SHORT).show();
                            // These keys are read elsewhere: for example, MessageActivity sends
                            // UserID with its request. The credentials saved here are what
                            // initView restores on the next visit.
                            PreferenceUtil.setPrefString(oThis, "pic", loginBean.getPic());
                            PreferenceUtil.setPrefString(oThis, "UserID", loginBean.getId());
                            PreferenceUtil.setPrefString(oThis, "USERNAME", user);
                            PreferenceUtil.setPrefString(oThis, "PASSWORD", pass);
                            PreferenceUtil.setPrefString(oThis,"houseID",houseID);
                            startActivity(new Intent(oThis, MainActivity.class));
                            // finish removes the login screen, so pressing back from MainActivity
                            // does not return here.
                            finish();
                        } else {
                            Toast.makeText(oThis, obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fetches the building list with a GET request and shows it in the picker dialog. Gson maps
     * the whole response body to BuildingList. Only the first response builds the dialog; later
     * responses are parsed, but the existing dialog is shown again.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getBuildingList() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "index");
        request.put("a", "getbuildinglist");
        HttpTools.Get("http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BuildingList buildingList = gson.fromJson(response, BuildingList.class);

                if (mBuildingDialog == null) {
                    mBuildingDialog = new BuildingDialog(LoginActivity.this, buildingList, Constant.TYPE_LG);
                }
                mBuildingDialog.show();
            }
        });
    }

    /**
     * Receives the chosen building on the main thread. Setting houseID here is what lets the
     * sign-in check pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuildingListEvent event) {
        mHouseName.setText(event.name);
        houseID = event.houseID;
    }

    /**
     * Stores the credentials carried by the event under the keys initView reads, then closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResetPassEvent event) {
        PreferenceUtil.setPrefString(oThis, "USERNAME", event.user);
        PreferenceUtil.setPrefString(oThis, "PASSWORD", event.pass);
        finish();
    }

    /**
     * Unregisters from EventBus to match onCreate, and closes both dialogs so neither outlives the
     * activity. Clearing mWeiboDialog drops the last reference to this activity's loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        BuildingDialog.closeDialog(mBuildingDialog);
        WeiboDialogUtils.closeDialog(mWeiboDialog);
        mWeiboDialog = null;
    }
}
