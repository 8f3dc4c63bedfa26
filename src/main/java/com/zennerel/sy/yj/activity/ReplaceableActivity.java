/*
 * Shows a vertical list of replacement materials for one material, case and type passed in the
 * launching intent. onCreate reads the intent extras and builds the RecyclerView around an empty
 * list. Each onStart fetches the list from the server, refills that same list and notifies the
 * adapter. The adapter also receives the replace flag and the material and order IDs, so a list
 * row can act on them.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.ReplaceableBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ReplaceableAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可替换部件页
 */
public class ReplaceableActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private ReplaceableAdapter mReplaceableAdapter;
    /**
     * Row data shown by mReplaceableAdapter; it is created once in onCreate and afterwards only
     * cleared and refilled, never reassigned.
     */
    private List<ReplaceableBean.ResponseBean> mDatas;
    private String mZhucaiID;
    private String mCaseID;
    private String mTypeId;
    private String mOrderID;
    private int mIsReplace;
    Context oThis;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replaceable);
        ButterKnife.bind(this);

        mZhucaiID = getIntent().getStringExtra("zhucaiID");
        mCaseID = getIntent().getStringExtra("CaseID");
        mTypeId = getIntent().getStringExtra("typeId");
        mOrderID = getIntent().getStringExtra("OrderID");
        // Read with getIntExtra, so it is 0 when the launching intent carries no isReplace extra.
        mIsReplace = getIntent().getIntExtra("isReplace", 0);

        mTvTitle.setText("可替换主材");
        // oThis and mDatas must be set before initRecyclerView, because the layout manager and the
        // adapter are both built from them; calling it earlier would hand them null.
        oThis = this;
        mDatas = new ArrayList<>();

        initRecyclerView();

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        super.onStart();

        // Loading here rather than in onCreate refetches the list every time the screen becomes
        // visible again, for example when the user returns from a screen opened from a row.
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // The m, c and a parameters select the server action; the three IDs come straight from the
        // intent extras.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getMaterialOther");
        request.put("zhucaiID", mZhucaiID);
        request.put("CaseID", mCaseID);
        request.put("typeId", mTypeId);

        HttpTools.Get(this, "http://admin.service.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LoadingDialog.closeDialog(mWeiboDialog);

                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);

                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("Code");
                    // The body is parsed twice: once as a JSONObject to check Code, and again with
                    // Gson into ReplaceableBean only when Code is "0". Any other code shows the
                    // server's Msg text.
                    if (code.equals("0")) {

                        Gson gson = new Gson();
                        ReplaceableBean replaceableBean = gson.fromJson(response, ReplaceableBean.class);
                        // A missing or empty response list leaves the rows already shown untouched
                        // instead of clearing them.
                        if (replaceableBean != null && replaceableBean.getResponse() != null && replaceableBean.getResponse().size() > 0) {

                            List<ReplaceableBean.ResponseBean> response1 = replaceableBean.getResponse();
                            if (mDatas != null) {
                                // Clearing before addAll keeps repeated onStart loads from
                                // appending a second copy of the same rows.
                                mDatas.clear();
                            }
                            mDatas.addAll(response1);
                            mReplaceableAdapter.notifyDataSetChanged();


                        }
                    } else {
                        String msg = obj.getString("Msg");
                        Toast.makeText(oThis, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks Code or Msg, is only logged, and the
                    // list keeps its old contents.
                    e.printStackTrace();
                    android.util.Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager lmTwo = new LinearLayoutManager(oThis);
        lmTwo.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lmTwo);

        mReplaceableAdapter = new ReplaceableAdapter(mDatas, oThis, mIsReplace, mZhucaiID, mOrderID);
        mRv.setAdapter(mReplaceableAdapter);
    }

    @OnClick({R.id.ib_back, R.id.fl_back})
    public void onViewClicked(View view) {
        // Both the back arrow and the frame around it close the screen.
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
        }
    }

}
