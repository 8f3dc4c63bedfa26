/*
 * Loads the signed-in user's family list from the server and lets the user delete entries from it.
 * onCreate binds the views and reads the stored user ID. onStart then calls loadData on every
 * visit, so the list is fetched again after returning from AddFamilyActivity. A successful reply
 * is parsed into mFamilyBean and handed to a new FamilyAdapter. A row-menu tap on the DelListView
 * reaches onMenuItemClick, which sends a delete request for that row; on success it removes the
 * row from the same mFamilyBean the adapter displays.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.FamilyBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.FamilyAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.DelListView.DelListView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initListView registers this activity as the list's menu listener, so row-menu taps arrive in
 * onMenuItemClick.
 */
public class FamilyActivity extends BaseActivity implements DelListView.OnMenuItemClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.lv)
    DelListView mLv;
    @BindView(R.id.ib_add)
    ImageButton mIbAdd;
    @BindView(R.id.fl_add)
    FrameLayout mFlAdd;
    private Context oThis;
    private String userID = "";
    /**
     * Holds the last parsed list; the adapter reads it and deleteItem removes from its response
     * list, so both see the same data.
     */
    private FamilyBean mFamilyBean;
    private FamilyAdapter mAdapter;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        ButterKnife.bind(this);
        oThis = this;
        // Defaults to an empty string when no ID was stored, and that empty value is then sent as
        // the UserID parameter of every request.
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate repeats the request each time the activity comes
        // back to the foreground, for example after AddFamilyActivity closes.
        loadData();
    }

    /**
     * 加载数据
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // android.util.ArrayMap needs API 19, which is why the methods that build it carry the
        // KITKAT annotation; the m, c and a entries select the server action.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("m", "API");
        map.put("c", "Setting");
        map.put("a", "getfamilylist");
        map.put("UserID", userID);
        HttpTools.Get(FamilyActivity.this, "http://admin.famnet.example/interface/interface.php", map).execute(new StringCallback() {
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
                    String Code = object.getString("Code");
                    // Code "0" marks success; the whole response body, not a sub-object, is mapped
                    // onto FamilyBean before the list is rebuilt.
                    if (Code.equals("0")) {
                        Gson gson = new Gson();
                        mFamilyBean = gson.fromJson(response, FamilyBean.class);
                        initListView();
                    } else {
                        Toast.makeText(oThis, "" + object.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the list keeps whatever it showed
                    // before.
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on each successful load, replacing the previous one.
     */
    private void initListView() {
        mLv.setOnMenuItemClickListener(this);
        mAdapter = new FamilyAdapter(mFamilyBean, oThis);
        mLv.setAdapter(mAdapter);

    }

    @OnClick({R.id.fl_back, R.id.ib_back, R.id.fl_add, R.id.ib_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
            case R.id.fl_add:
            case R.id.ib_add:
                startActivity(new Intent(oThis, AddFamilyActivity.class));
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMenuItemClick(int position) {
        deleteItem(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void deleteItem(final int position) {
        // Captures the row object before the request, so the success callback can remove that
        // object even though only its position was passed in; a position outside the response list
        // throws here.
        FamilyBean.ResponseBean item = mFamilyBean.getResponse().get(position);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("m", "API");
        map.put("c", "Setting");
        map.put("a", "getfamilydel");
        map.put("UserID", userID);
        // LUserID carries the id of the entry to delete, while UserID identifies the current user.
        map.put("LUserID", item.getId());
        HttpTools.Get("http://admin.famnet.example/interface/interface.php", map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(FamilyActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String Code = object.getString("Code");
                    if (Code.equals("0")) {
                        Toast.makeText(FamilyActivity.this, "删除好友：" + item.getName(), Toast.LENGTH_SHORT).show();
                        // Removes by object rather than by index, then notifyDataSetChanged
                        // redraws from the shared list.
                        mFamilyBean.getResponse().remove(item);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FamilyActivity.this, "" + object.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }
}
