/*
 * Shows the construction-progress entries for one order in a vertical list. onCreate reads the
 * "orderid" extra and starts a GET request that carries it. It then builds the RecyclerView, whose
 * adapter shares the mDataList object. When the response has Code "0", its response list replaces
 * the contents of mDataList in place and the adapter is notified. Any other code shows the
 * server's Msg, and a JSON failure shows the generic request error.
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
import com.zennerel.sy.yj.Bean.ProgressBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ProgressAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private Context context;

    private String mOrderid;
    /**
     * Created once in onCreate and handed to ProgressAdapter, so it is only ever changed with
     * clear/addAll and never reassigned; a new list here would leave the adapter showing the old
     * one.
     */
    private List<ProgressBean.ResponseBean> mDataList;
    private ProgressBean mProgressBean;
    private ProgressAdapter mProgressAdapter;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        ButterKnife.bind(this);
        // The order id is the only per-order value loadData sends; the other query entries are
        // fixed routing values.
        mOrderid = getIntent().getStringExtra("orderid");
        mTvTitle.setText("精装进度");
        context = this;
        mDataList = new ArrayList<>();
        // loadData runs before initRecyclerView, but its response handler calls mProgressAdapter,
        // which only initRecyclerView assigns.
        loadData();
        initRecyclerView();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("m", "API");
        map.put("c", "Server");
        map.put("a", "getConstructionProgress");
        map.put("orderid", mOrderid);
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
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // getString throws JSONException when "Code" is absent, which lands in the
                    // catch block below rather than in the else branch.
                    String code = jsonObject.getString("Code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        mProgressBean = gson.fromJson(response, ProgressBean.class);
                        // If Gson yields no bean or a null response list, nothing is changed and
                        // the list keeps whatever it showed before, which is empty on first load.
                        if (mProgressBean != null && mProgressBean.getResponse() != null && mDataList != null) {
                            mDataList.clear();
                            mDataList.addAll(mProgressBean.getResponse());
                            // A full-list refresh is used because the whole content was just
                            // replaced.
                            mProgressAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A response with a non-zero Code but no "Msg" also throws and ends in the
                        // generic error toast.
                        String msg = jsonObject.getString("Msg");
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                    Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        mProgressAdapter = new ProgressAdapter(context, mDataList, this);
        mRv.setAdapter(mProgressAdapter);
    }

    /**
     * Both the frame and the button inside it go back by finishing the activity.
     */
    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
