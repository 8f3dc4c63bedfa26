/*
 * Fetches the appliance instruction data once, when the screen is created, and shows it in a
 * vertical RecyclerView through InstructAdapter. loadData sends a GET whose "m", "c" and "a"
 * values select the server routine. A reply with Code "0" is parsed by Gson into mInstructionsBean
 * and rendered by initView. Any other code shows the server's "Msg" text. Unparseable JSON or a
 * failed request shows the generic error toast.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.InstructionsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.InstructAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InstructionsActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private Context oThis;
    private InstructionsBean mInstructionsBean;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        ButterKnife.bind(this);
        mTvTitle.setText("电器使用说明书");
        oThis = this;
        // The request runs from onCreate, so the list is fetched once per activity instance and is
        // not refreshed when the screen returns to the front.
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getElectrical");

        HttpTools.Get(this, "http://api.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading dialog held in mWeiboDialog is closed whether the request fails or
                // succeeds.
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "Code" makes getString throw JSONException, which lands in the
                    // catch below.
                    String Code = obj.getString("Code");
                    if (Code.equals("0")) {
                        Gson gson = new Gson();
                        mInstructionsBean = gson.fromJson(response, InstructionsBean.class);
                        // initView runs only after a successful parse, so the adapter never
                        // receives a null bean from this path.
                        initView();
                    } else {

                        Toast.makeText(oThis, obj.getString("Msg") + "", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    private void initView() {
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        // The adapter receives the whole bean rather than a list and reads its rows from that
        // bean.
        InstructAdapter instructAdapter = new InstructAdapter(oThis, mInstructionsBean);
        mRv.setAdapter(instructAdapter);
    }


    /**
     * Both back controls finish the activity.
     */
    @OnClick({R.id.ib_back, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
        }
    }
}
