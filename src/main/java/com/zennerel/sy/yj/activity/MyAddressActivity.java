/*
 * Lists the user's saved addresses in a DelListView and links to the edit and add screens. The
 * user id is read once in onCreate, while the list is fetched in onStart, so it reloads every time
 * the activity becomes visible again, including after returning from editing or adding. The fetch
 * refills and the delete shrinks the mDatas list shared with MyAddressAdapter, each followed by a
 * notify. A row tap opens the edit screen with that address; a row menu click deletes it on the
 * server, then locally.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.MyAddressBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.MyAddressAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.DelListView.DelListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements DelListView.OnMenuItemClickListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.bt_save)
    Button mBtSave;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.dlv)
    DelListView mDlv;
    private Context oThis;
    private MyAddressAdapter mAdapter;
    /**
     * Shared by reference with MyAddressAdapter; created in onCreate before initListView builds
     * the adapter over it.
     */
    private List<MyAddressBean.ResponseBean> mDatas;
    private MyAddressBean mMyAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ButterKnife.bind(this);
        mTvTitle.setText("我的地址");
        oThis = this;
        mDatas = new ArrayList<>();
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        initListView();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the list after ModifyAddressActivity or
        // AddAdderssActivity finishes.
        loadData();
    }

    private String userID = "";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getAddress");
        request.put("UserID", userID);
        // Requests the address list for the stored user id; the callback replaces the shown rows.
        HttpTools.Get(this, "http://api.sample-host.example/interface/interface.php", request).execute(new StringCallback() {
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
                        mMyAddressBean = gson.fromJson(response, MyAddressBean.class);
                        if (mMyAddressBean != null && mMyAddressBean.getResponse() != null) {
                            if (mDatas != null) {
                                mDatas.clear();
                                // The response list replaces the current rows entirely, so an
                                // address removed elsewhere disappears on the next reload.
                                mDatas.addAll(mMyAddressBean.getResponse());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged here, with no toast, leaving the earlier rows
                    // shown.
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }

            }
        });
    }

    private void initListView() {
        // Row menu clicks come back to this activity through onMenuItemClick.
        mDlv.setOnMenuItemClickListener(this);
        mAdapter = new MyAddressAdapter(mDatas, oThis);
        mDlv.setAdapter(mAdapter);
        mDlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyAddressBean.ResponseBean responseBean = mDatas.get(position);
                // The row's bean goes in as a serializable extra under "MyAddressBean", the key
                // ModifyAddressActivity reads.
                oThis.startActivity(new Intent(oThis, ModifyAddressActivity.class).putExtra("MyAddressBean", responseBean));
            }
        });
    }

    @OnClick({R.id.ib_back, R.id.bt_save, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.bt_save:
                // Opens the add screen; the new address appears when onStart reloads the list.
                oThis.startActivity(new Intent(oThis, AddAdderssActivity.class));
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMenuItemClick(int position) {
        deleteItem(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void deleteItem(int position) {
        // The bean is captured before the request, and the server call sends only its address id.
        MyAddressBean.ResponseBean responseBean = mDatas.get(position);
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "setting");
        request.put("a", "delAddress");
        request.put("addressId", responseBean.getId());
        HttpTools.Get(this, "http://api.sample-host.example/interface/interface.php", request).execute(new StringCallback() {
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
                        // Removing by object rather than by index deletes the right row even if
                        // positions shifted while the request was pending; if the bean is no
                        // longer in the list, nothing is removed.
                        mDatas.remove(responseBean);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any other code shows the server's Msg text and keeps the row in place.
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }

            }
        });
    }
}
