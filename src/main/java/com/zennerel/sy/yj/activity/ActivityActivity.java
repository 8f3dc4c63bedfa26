/*
 * Lists recent activities for the building whose houseID is stored in preferences, and opens
 * DetailActivity for the tapped item. onCreate creates the list mDatas, starts the request in
 * loadData and then, in initView, gives mDatas to the adapter. The response callback refills that
 * same list and tells the adapter to redraw. Item clicks read the ID at the tapped position, so
 * they depend on mDatas matching what the list shows.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.ActivityBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ActivityAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.lv)
    ListView mLv;
    private List<ActivityBean.ResponseBean> mDatas;
    private String buildid;
    private Context oThis;
    private ActivityAdapter mActivityAdapter;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        ButterKnife.bind(this);
        mTvTitle.setText("近期活动");
        // mDatas must exist before initView passes it to the adapter and before the callback fills
        // it.
        mDatas = new ArrayList<>();
        oThis = this;
        // loadData runs before initView, yet its callback uses mActivityAdapter. That works only
        // because the reply is handled after the request completes, and by then initView has
        // already set the adapter in this same onCreate.
        loadData();
        initView();
    }

    private void initView() {
        mActivityAdapter = new ActivityAdapter(mDatas, oThis);
        mLv.setAdapter(mActivityAdapter);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mDatas directly, and its ID is passed to
                // DetailActivity under the key "ActivityID".
                String activityID = mDatas.get(position).getId();
                oThis.startActivity(new Intent(oThis, DetailActivity.class)
                        .putExtra("ActivityID", activityID));
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // When no house is stored, BuildingID is sent as an empty string.
        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        ArrayMap<String,String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getactivitylist");
        request.put("BuildingID", buildid);
        HttpTools.Get(this, "http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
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
                    if (obj.getString("Code").equals("0")) {
                        Gson gson = new Gson();
                        ActivityBean activityBean = gson.fromJson(response, ActivityBean.class);
                        if (activityBean != null) {
                            List<ActivityBean.ResponseBean> response1 = activityBean.getResponse();
                            // Only a non-empty list replaces the shown items. A reply with a
                            // missing or empty list leaves the current rows as they were, so 3
                            // rows shown plus an empty reply still shows 3.
                            if (response1 != null && response1.size() > 0) {
                                if (mDatas != null) {
                                    // Clearing before addAll makes a reload replace the rows
                                    // instead of appending: 3 old rows plus 2 new ones gives 2
                                    // rows, not 5.
                                    mDatas.clear();
                                }
                                mDatas.addAll(response1);
                                // The adapter redraws from mDatas, which now holds the new rows.
                                mActivityAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-zero Code shows the server's Msg text and leaves the list
                        // untouched.
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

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
