/*
 * Collects a free-text opinion and submits it on behalf of the stored user. Tapping the submit
 * text runs confirm. confirm checks connectivity and a non-empty trimmed text, then sends a GET
 * request carrying UserID and Content. The screen closes only when the server replies with Code
 * "0"; otherwise it stays open and shows the server message or an error toast.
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
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.utils.PublicMethod;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.et_opinion)
    EditText mEtOpinion;
    private Dialog mWeiboDialog;
    private Context oThis;
    private String userID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        oThis = this;
        // Defaults to an empty string when no user ID was stored; that value is still sent with
        // the request.
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        mTvTitle.setText("意见反馈");
    }

    /**
     * The annotation follows from confirm, which builds an android.util.ArrayMap, a class that
     * needs API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.fl_back, R.id.ib_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_submit:
                confirm();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void confirm() {
        // The text is trimmed, so input made only of spaces counts as empty.
        String opinion_value = mEtOpinion.getText().toString().trim();
        // Connectivity is checked first, so with no network the empty-text hint is not shown even
        // for blank input.
        if (!PublicMethod.isNetworkConnected(oThis)) {
            Toast.makeText(oThis, R.string.no_net_work, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(opinion_value)) {
            Toast.makeText(oThis, R.string.opinion, Toast.LENGTH_SHORT).show();
        } else {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("m", "API");
            arrayMap.put("c", "Setting");
            // The a parameter selects the feedback action on the server; Content carries the
            // trimmed text.
            arrayMap.put("a", "yijianfankui");
            arrayMap.put("UserID", userID);
            arrayMap.put("Content", opinion_value);

            HttpTools.Get(this, "http://admin.famnet.example/interface/interface.php", arrayMap).execute(new StringCallback() {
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
                        // On success the activity finishes, closing this screen; any other code
                        // leaves the typed text in place for another try.
                        if ("0".equals(code)) {
                            Toast.makeText(oThis, R.string.opinion_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(oThis, "" + object.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Unlike the family list, a malformed reply here is reported to the user
                        // as a request error and not just logged.
                        e.printStackTrace();
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
