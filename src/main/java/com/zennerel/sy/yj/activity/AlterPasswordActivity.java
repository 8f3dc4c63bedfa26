/*
 * Changes the login password. On creation it reads the UserID saved in preferences; on submit it
 * validates three fields and posts the old and new password to the server. Validation stops at the
 * first failing check and shows one toast. The checks run in order: network, old password, new
 * password, confirmation, then whether new and confirmation match. This screen extends
 * AutoLayoutActivity directly rather than BaseActivity, so it keeps its own loading-dialog field
 * and creates it through WeiboDialogUtils. A server Code of "0" finishes the screen.
 */
package com.zennerel.sy.yj.activity;

import android.app.Dialog;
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
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zennerel.sy.yj.utils.WeiboDialogUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends AutoLayoutActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.et_old_ps)
    EditText mEtOldPs;
    @BindView(R.id.et_new_ps)
    EditText mEtNewPs;
    @BindView(R.id.et_confirm_ps)
    EditText mEtConfirmPs;

    private Dialog mWeiboDialog;
    private Context oThis;
    /**
     * Falls back to "" when no UserID is stored, and that empty value is then sent to the server
     * as the UserID.
     */
    private String userID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        ButterKnife.bind(this);
        oThis=this;
        userID=PreferenceUtil.getPrefString(oThis,"UserID","");
        mTvTitle.setText("修改密码");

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
        // All three inputs are trimmed, so leading or trailing spaces do not count toward the
        // six-character minimum.
        String oldPs_value = mEtOldPs.getText().toString().trim();
        String newPs_value = mEtNewPs.getText().toString().trim();
        String confirmPs_value = mEtConfirmPs.getText().toString().trim();

        // Example: old "abc123", new "newpw1", confirm "newpw2". All three pass the empty and
        // length checks, and the match check fails with pass_diffcute. The confirmation itself is
        // never sent; it is only compared here.
        if(!PublicMethod.isNetworkConnected(oThis)){
            Toast.makeText(oThis,R.string.no_net_work,Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(oldPs_value)){
            Toast.makeText(oThis,R.string.pass_word, Toast.LENGTH_SHORT).show();
        }else if(oldPs_value==null||oldPs_value.length()<6){
            Toast.makeText(oThis,R.string.no_pass_word,Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(newPs_value)){
            Toast.makeText(oThis,R.string.new_password, Toast.LENGTH_SHORT).show();
        }else if(newPs_value==null||newPs_value.length()<6){
            Toast.makeText(oThis,R.string.no_pass_word,Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(confirmPs_value)){
            Toast.makeText(oThis,R.string.sure_password, Toast.LENGTH_SHORT).show();
        }else if(confirmPs_value==null||confirmPs_value.length()<6) {
            Toast.makeText(oThis, R.string.no_pass_word, Toast.LENGTH_LONG).show();
        }else if(!newPs_value.equals(confirmPs_value)){
            Toast.makeText(oThis,R.string.pass_diffcute,Toast.LENGTH_SHORT).show();
        }else{
            // The first successful submit creates the dialog. Later submits reuse the same
            // instance and call show() on it.
            if(mWeiboDialog==null){
                mWeiboDialog=WeiboDialogUtils.createLoadingDialog(oThis,"请稍后...");
            }else{
                mWeiboDialog.show();
            }
            ArrayMap<String,String> arrayMap=new ArrayMap<>();
            arrayMap.put("m","API");
            arrayMap.put("c","Setting");
            arrayMap.put("a","updateuserpsw");
            arrayMap.put("UserID",userID);
            arrayMap.put("OldPsw",oldPs_value);
            arrayMap.put("NewPsw",newPs_value);
            HttpTools.Post("https://admin.service.example/interface/interface.php",arrayMap)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            Toast.makeText(oThis,R.string.request_error,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog is closed before the body is parsed, so it goes away on
                            // success, on a server error code and on a parse failure alike.
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            try {
                                JSONObject object=new JSONObject(response);
                                String code = object.getString("Code");
                                // Any code other than "0" keeps the screen open and shows the
                                // server's Msg. A missing Code or Msg key throws a JSONException
                                // and leads to the generic error toast.
                                if("0".equals(code)){
                                    Toast.makeText(oThis,R.string.set_pass_success,Toast.LENGTH_SHORT).show();
                                    AlterPasswordActivity.this.finish();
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog here as well, so a dialog still up when the screen is destroyed is
        // closed with it.
        WeiboDialogUtils.closeDialog(mWeiboDialog);
    }
}
