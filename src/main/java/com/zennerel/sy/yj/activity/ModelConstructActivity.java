/*
 * Shows the construction entries of one building's sample rooms, grouped by floor, for the
 * building id saved in preferences. onCreate binds the views, creates the two shared lists and
 * their adapters, then requests the data. The title adapter and the RecyclerView adapter keep
 * references to mLists and mDatas, so every update clears and refills those same lists in place
 * and then notifies. Tapping the header row opens a popup list of floors just below it, and
 * choosing a floor moves the selection flag, relabels the header and swaps the detail rows. The
 * popup is dismissed on a pick or when the activity is destroyed.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.ModelConstructionBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ModelConstructAdapter;
import com.zennerel.sy.yj.adapter.ModelTitleAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelConstructActivity extends BaseActivity {
    private Context oThis;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.mRl_title)
    RelativeLayout mMRlTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.iv_direction)
    ImageView mIvDirection;
    @BindView(R.id.parent)
    LinearLayout mParent;
    private ModelTitleAdapter mModelTitleAdapter;
    private ModelConstructionBean mModelConstructionBean;
    /**
     * Rows of the floor currently shown; created once in onCreate and shared by reference with
     * mModelConstructAdapter, so it is refilled, never reassigned.
     */
    private List<ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean> mDatas;
    /**
     * All floors from the last successful response, shared with mModelTitleAdapter, which backs
     * the popup list; the floor shown below is the one carrying the selected flag.
     */
    private List<ModelConstructionBean.ResponseBean.BuildFloorListBean> mLists;
    private ModelConstructAdapter mModelConstructAdapter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_construct);
        ButterKnife.bind(this);
        oThis = this;
        mTvTitle.setText("实体样板施工标准");

        // Lists are created before the adapters that wrap them: initRecyclerView hands mDatas to
        // its adapter, so creating mDatas after that call would leave the adapter holding null.
        mLists = new ArrayList<>();
        mModelTitleAdapter = new ModelTitleAdapter(oThis, mLists);
        mDatas = new ArrayList<>();
        initRecyclerView();
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // The building id is read from preferences under "houseID", with an empty string when none
        // was saved.
        String HouseID = PreferenceUtil.getPrefString(oThis, "houseID", "");
        ArrayMap<String, String> getModelConstruct = new ArrayMap<>();
        getModelConstruct.put("m", "API");
        getModelConstruct.put("c", "Buyhome");
        getModelConstruct.put("a", "getModelDisplay");
        getModelConstruct.put("buildingid", HouseID);
        // The map supplies the parameters m, c and a that pick the server action, plus the
        // building id; the reply is handled by the StringCallback below.
        HttpTools.Get(this, "http://api.sample-host.example/interface/interface.php", getModelConstruct).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport failure the loading dialog is closed and a generic error toast is
                // shown; both lists keep their earlier contents.
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A Code of "0" marks success; any other code shows the server's Msg text, and
                    // a missing Code or malformed JSON ends in the JSONException branch.
                    if (obj.getString("Code").equals("0")) {
                        Gson gson = new Gson();
                        // Only after the status check passes is the whole response parsed again
                        // with Gson into the typed bean.
                        mModelConstructionBean = gson.fromJson(response, ModelConstructionBean.class);
                        if (mModelConstructionBean != null && mModelConstructionBean.getResponse() != null) {
                            ModelConstructionBean.ResponseBean response1 = mModelConstructionBean.getResponse();
                            if (response1 != null && response1.getBuild_floor_list() != null && response1.getBuild_floor_list().size() > 0) {
                                List<ModelConstructionBean.ResponseBean.BuildFloorListBean> build_floor_list = response1.getBuild_floor_list();
                                //请求成功显示第一项的样板间1
                                if (build_floor_list != null && build_floor_list.size() > 0) {
                                    if (mLists != null) {
                                        mLists.clear();
                                        mLists.addAll(build_floor_list);
                                        // The first floor is marked selected so the popup list
                                        // starts with the same floor chosen as the rows shown
                                        // below.
                                        mLists.get(0).setSelect(true);
                                        mModelTitleAdapter.notifyDataSetChanged();
                                    }
                                    ModelConstructionBean.ResponseBean.BuildFloorListBean buildFloorListBean = build_floor_list.get(0);
                                    // The header and detail rows change only if the first floor
                                    // has at least one row; with an empty or missing list they
                                    // keep what they showed before, although the floor list was
                                    // still replaced.
                                    if (buildFloorListBean != null && buildFloorListBean.getList() != null && buildFloorListBean.getList().size() > 0) {
                                        // The label carries the 1-based floor position, so the
                                        // first floor is numbered 1, the same numbering used when
                                        // a floor is picked from the popup.
                                        mTitle.setText("样板间施工地址1: " + buildFloorListBean.getBuild_floor());
                                        if (mDatas != null) {
                                            mDatas.clear();
                                            mDatas.addAll(buildFloorListBean.getList());
                                            mModelConstructAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and reported with the generic error toast.
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //初始化rv
    private void initRecyclerView() {
        // Vertical list; the adapter is built over the shared mDatas and also receives this
        // activity.
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        mModelConstructAdapter = new ModelConstructAdapter(oThis, mDatas, this);
        mRv.setAdapter(mModelConstructAdapter);
    }


    //初始化下拉弹窗
    private void initPopupWindow() {
        // Each header tap builds a new popup and list view; its height is the RecyclerView's
        // current height, so the floor list is as tall as the detail list.
        View contentView = View.inflate(this, R.layout.popup_model, null);
        //第一个参数  弹出来的布局  第二第三个参数  宽高
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mRv.getHeight());
        pop_list_view = contentView.findViewById(R.id.lv);

        //点击外部可关闭
        mWindow.setOutsideTouchable(true);
        //让点击事件可以使用
        mWindow.setFocusable(true);
        //背景
        mWindow.setBackgroundDrawable(new ColorDrawable());
        mWindow.setTouchable(true);
    }

    /**
     * Replaced by each call to initPopupWindow and null until the header is first tapped, which
     * closePopWindow checks.
     */
    private PopupWindow mWindow;
    private ListView pop_list_view;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing popup from outliving the activity's window.
        closePopWindow();
    }

    //关闭弹出窗口
    private void closePopWindow() {
        // Covers both the never-opened case and a popup that is already dismissed.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    /**
     * Both back controls finish the activity; the header row rl opens the floor picker.
     */
    @OnClick({R.id.ib_back, R.id.rl, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl:
                initPopupWindow();
                pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clearing every flag first leaves only the picked floor selected, even
                        // when the same floor is picked again.
                        for (int i = 0; i < mLists.size(); i++) {
                            mLists.get(i).setSelect(false);
                        }
                        // The item comes from the popup's adapter, mModelTitleAdapter over mLists,
                        // so setting its flag changes the shared list entry itself.
                        ModelConstructionBean.ResponseBean.BuildFloorListBean data = (ModelConstructionBean.ResponseBean.BuildFloorListBean) parent.getAdapter().getItem(position);
                        data.setSelect(true);
                        mModelTitleAdapter.notifyDataSetChanged();
                        // Position is 0-based, so picking the third floor (position 2) labels the
                        // header with 3.
                        mTitle.setText("样板间施工地址" + (position + 1) + ": " + data.getBuild_floor());
                        if (mDatas != null) {
                            mDatas.clear();
                            // Unlike the initial load, a floor with a missing row list still
                            // clears the detail rows here, leaving them empty.
                            if (data.getList() != null) {
                                mDatas.addAll(data.getList());
                            }
                            mModelConstructAdapter.notifyDataSetChanged();
                        }
                        // The popup closes once the new floor is applied.
                        closePopWindow();
                    }
                });
                //关联pop list view  adapter
                pop_list_view.setAdapter(mModelTitleAdapter);
                //第一个参数 是用来找  parent 的view的
                //第二个参数  设置 重力
                //第三  四个参数 偏移量   正值 向右  下偏移  负值  向左  上偏移
                //显示在rl的正下方

                int[] location = new int[2];
                // The header's screen position plus its height puts the popup's top-left corner
                // right under it: a header at (0, 200) that is 120 pixels tall gives a popup at
                // (0, 320).
                mRl.getLocationOnScreen(location);
                mWindow.showAtLocation(mRl, Gravity.NO_GRAVITY, location[0], location[1] + mRl.getHeight());
                break;
        }
    }
}
