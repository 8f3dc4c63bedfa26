/*
 * Changes the user's phone number. On creation it reads the UserID stored in preferences. On
 * submit it checks the network, requires a new phone of exactly 11 characters and a password of at
 * least 6, then posts UserID, Tel and Psw. Extending BaseActivity gives it the shared mWeiboDialog
 * field that the callbacks close. A Code of "0" finishes the screen; any other code shows the
 * server's Msg.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPhoneActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.et_new_phone)
    EditText mEtNewPhone;
    @BindView(R.id.et_login_ps)
    EditText mEtLoginPs;
    private Context oThis;
    /**
     * An empty string is used when no UserID is stored, and is sent as-is in the request.
     */
    private String userID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        ButterKnife.bind(this);
        oThis=this;
        userID=PreferenceUtil.getPrefString(oThis,"UserID","");
        mTvTitle.setText("修改手机号");
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                this.finish();
                break;
            case R.id.tv_submit:
                confirm();
                break;
            default:
                break;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void confirm(){
        String newPhone_value = mEtNewPhone.getText().toString().trim();
        String loginPs_value = mEtLoginPs.getText().toString().trim();
        // Checks run in order and stop at the first failure. Example: "1380013800" has 10
        // characters and fails the exact-length check; "13800138000" has 11 and moves on to the
        // password checks.
        if(!PublicMethod.isNetworkConnected(oThis)){
            Toast.makeText(oThis,R.string.no_net_work,Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(newPhone_value)){
            Toast.makeText(oThis,R.string.user_name, Toast.LENGTH_SHORT).show();
        }else if(newPhone_value==null||newPhone_value.length()!=11){
            Toast.makeText(oThis,R.string.no_user_name,Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(loginPs_value)){
            Toast.makeText(oThis,R.string.new_password, Toast.LENGTH_SHORT).show();
        }else if(loginPs_value==null||loginPs_value.length()<6){
            Toast.makeText(oThis,R.string.no_pass_word,Toast.LENGTH_LONG).show();
        }else{
            ArrayMap<String,String> arrayMap=new ArrayMap<>();
            arrayMap.put("m","API");
            arrayMap.put("c","Setting");
            arrayMap.put("a","updateusertel");
            arrayMap.put("UserID",userID);
            arrayMap.put("Tel",newPhone_value);
            arrayMap.put("Psw",loginPs_value);
            // Unlike the password screen, this call passes the activity into HttpTools.Post. On
            // any response, the callbacks close the dialog inherited from BaseActivity.
            HttpTools.Post(this,"https://admin.service.example/interface/interface.php",arrayMap).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadingDialog.closeDialog(mWeiboDialog);
                            Toast.makeText(oThis,R.string.request_error,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LoadingDialog.closeDialog(mWeiboDialog);
                            try {
                                JSONObject object=new JSONObject(response);
                                String code = object.getString("Code");
                                // The order "0".equals(code) keeps the comparison from throwing on
                                // a null code. A missing key still throws a JSONException, which
                                // shows the generic error.
                                if("0".equals(code)){
                                    Toast.makeText(oThis,R.string.set_phone_success,Toast.LENGTH_SHORT).show();
                                    AlterPhoneActivity.this.finish();
                                }else{
                                    Toast.makeText(oThis,""+object.getString("Msg"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        }
}
