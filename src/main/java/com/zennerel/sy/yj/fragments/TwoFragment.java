/*
 * Loads the house types of the building saved in preferences from a remote endpoint and shows them
 * in an expandable list, one group per response entry, with every group expanded and group taps
 * consumed so they stay open. onCreateView binds the views and reads the building and user ids;
 * onViewCreated then builds the design-picker popup and its adapter before calling LoadData, whose
 * response fills mDatas and only then sets the list adapter. Tapping a child opens plan details
 * directly when it has one design, or fills mDataList and shows the popup when it has several.
 * Each child row also toggles a follow state through a second request and updates its bean in
 * place.
 */
package com.zennerel.sy.yj.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.HouseTypeListBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ModelConstructActivity;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;
import com.zennerel.sy.yj.adapter.CustomDialogAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragment extends Fragment {
    /**
     * The hosting activity, captured in onCreateView; it is the Context for inflation, toasts,
     * dialogs, Glide and intents.
     */
    private Context oThis;
    private View popUpView;
    private PopupWindow popupWindow;
    private Button pop_sure;
    private ImageView close_icon;
    private ListView pop_list_view;
    /**
     * Loading dialog, created lazily by dialogShow, closed in every network callback that gets
     * that far, and closed and nulled in onDestroyView.
     */
    private Dialog mWeiboDialog;
    /**
     * Designs listed in the popup; this same list instance is handed to mCustomDialogAdapter, so
     * it is cleared and refilled in place rather than replaced, and each bean's select flag marks
     * the current choice.
     */
    private List<HouseTypeListBean.ResponseBean.ListBean.DesignsBean> mDataList;
    /**
     * Last successfully parsed response; the child click handler indexes into this object rather
     * than mDatas, which holds the same ResponseBean entries after a load.
     */
    private HouseTypeListBean mHouseTypeListBean;
    /**
     * Group data backing CommonNumberAdapter; created once in onCreateView and refilled in place
     * on each load.
     */
    private List<HouseTypeListBean.ResponseBean> mDatas;
    /**
     * Building and user ids read from preferences, defaulting to an empty string, and sent with
     * every request.
     */
    private String mBuildingid;
    private String mUserid;
    private CustomDialogAdapter mCustomDialogAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        oThis = getActivity();
        View root = inflater.inflate(R.layout.two_layout, container, false);
        // Binding here fills the @BindView fields, which initView and initEvent use; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        // Created before onViewCreated starts LoadData, so the response handler can always add to
        // it.
        mDatas = new ArrayList<>();
        mBuildingid = PreferenceUtil.getPrefString(getActivity(), "houseID", "");
        mUserid = PreferenceUtil.getPrefString(getActivity(), "UserID", "");
        return root;
    }

    /**
     * The first call only creates the dialog through LoadingDialog; later calls call show on the
     * existing instance. Because onDestroyView nulls the field, a recreated view starts again with
     * creation.
     */
    private void dialogShow() {
        if (mWeiboDialog == null) {
            mWeiboDialog = LoadingDialog.createLoadingDialog(oThis);
        } else {
            mWeiboDialog.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the adapter below is constructed, because the adapter is given this
        // exact list.
        mDataList = new ArrayList<>();
        // Assigns pop_list_view, so it has to run before the item click listener is attached.
        initPopViews();
        mCustomDialogAdapter = new CustomDialogAdapter(oThis,mDataList);
        // Single selection: every flag is cleared, then the tapped item is marked. With three
        // designs and a tap on the second, the flags become false, true, false.
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setSelect(false);
                }
                // The tapped bean is taken from the list's current adapter rather than by index
                // into mDataList.
                HouseTypeListBean.ResponseBean.ListBean.DesignsBean designsBean = (HouseTypeListBean.ResponseBean.ListBean.DesignsBean) parent.getAdapter().getItem(position);
                designsBean.setSelect(true);
                mCustomDialogAdapter.notifyDataSetChanged();
            }
        });
        LoadData();
    }

    private void initPopViews() {
        // The popup's content is inflated with no parent and the window is sized to fill the
        // screen in both directions.
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.dialog_custom, null);
        popupWindow = new PopupWindow(popUpView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        pop_sure = (Button) popUpView.findViewById(R.id.pop_sure);
        close_icon = (ImageView) popUpView.findViewById(R.id.close_icon);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        pop_list_view = (ListView) popUpView.findViewById(R.id.pop_list_view);
        pop_sure.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Opens plan details for each design flagged as selected; the item click listener
                // keeps at most one flag set, and with none set the popup just closes.
                if (mDataList != null) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        boolean select = mDataList.get(i).isSelect();
                        if (select) {
                            HouseTypeListBean.ResponseBean.ListBean.DesignsBean designsBean = mDataList.get(i);
                            String petailsID = designsBean.getId();
                            loadPlanDetails(petailsID);
                        }
                    }
                }
                closePopupWindow();
            }
        });
    }

    private void closePopupWindow() {
        // Makes this a no-op when the popup was never created or is already hidden, which lets
        // onDestroyView call it unconditionally.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void LoadData() {
        // The m, c and a entries select the operation on the endpoint; the request is sent as a
        // POST together with the building and user ids.
        dialogShow();
        final ArrayMap<String, String> gethousetypelist = new ArrayMap<>();
        gethousetypelist.put("m", "API");
        gethousetypelist.put("c", "index");
        gethousetypelist.put("a", "gethousetypelist");
        gethousetypelist.put("buildingid", mBuildingid);
        gethousetypelist.put("userid", mUserid);
        HttpTools.Post("http://admin.homeapp.example/interface/interface.php",gethousetypelist).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The response can arrive after onDestroyView; returning early skips touching the
                // dialog, toasts and list of a destroyed view.
                if (getView() == null) {
                    return;
                }
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getView() == null) {
                    return;
                }
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Code "0" means success; any other code shows the server's Msg. A missing
                    // Code or malformed body throws JSONException and ends in the generic error
                    // toast.
                    if (obj.getString("Code").equals("0")) {
                        Gson gson = new Gson();
                        // The body is parsed twice: once as a JSONObject to read Code, then with
                        // Gson into the typed bean.
                        mHouseTypeListBean = gson.fromJson(response, HouseTypeListBean.class);
                        if (mHouseTypeListBean != null && mHouseTypeListBean.getResponse() != null) {
                            List<HouseTypeListBean.ResponseBean> responseBeans = mHouseTypeListBean.getResponse();
                            // mDatas is never null after onCreateView; clearing before addAll
                            // makes a repeated load replace the groups instead of appending to
                            // them.
                            if (mDatas != null) {
                                mDatas.clear();
                            }
                            mDatas.addAll(responseBeans);
                            // Each successful load installs a fresh adapter over the new data.
                            initView();
                        }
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

    /**
     * Sets a new adapter, hides the default group arrow, wires the click listeners, then expands
     * every group.
     */
    private void initView() {
        mListView.setAdapter(new CommonNumberAdapter());
        mListView.setGroupIndicator(null);
        initEvent();
        // Right after setAdapter all groups are collapsed, so the flat row count equals the group
        // count. For example, three groups give 3, and groups 0, 1 and 2 are expanded; the bound
        // is read once, so rows added by expansion do not extend the loop.
        int groupCount = mListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the popup and loading dialog are then dismissed, and
        // the dialog is dropped so the next dialogShow creates a new one.
        unbinder.unbind();
        closePopupWindow();
        LoadingDialog.closeDialog(mWeiboDialog);
        mWeiboDialog = null;
    }

    private void initEvent() {
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into the parsed response, so this
                // relies on mHouseTypeListBean matching what the adapter shows.
                List<HouseTypeListBean.ResponseBean.ListBean.DesignsBean> designs = mHouseTypeListBean.getResponse().get(groupPosition).getList().get(childPosition).getDesigns();
                if (designs.size() == 0) {   //如果大小为0，不进行任何处理

                } else if (designs.size() == 1) {    //如果等于 1，就直接跳到户型详情
                    String houseTypeID = designs.get(0).getId();
                    loadPlanDetails(houseTypeID);
                } else {  //进行dialog弹框展示
                    // Copies the designs into the shared list, refreshes and attaches the popup
                    // adapter, then shows the popup anchored to mParent at the bottom centre.
                    if (designs != null && designs.size() > 0) {
                        if (mDataList != null) {
                            mDataList.clear();
                        }
                        mDataList.addAll(designs);
                        mCustomDialogAdapter.notifyDataSetChanged();
                        pop_list_view.setAdapter(mCustomDialogAdapter);
                        popupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes every group click, so the default expand and collapse
                // never runs and groups stay expanded.
                return true;
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadPlanDetails(String designschemeid) {
        Intent intent = new Intent(oThis, PlanDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("designschemeid", designschemeid);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * The views below are filled by ButterKnife.bind in onCreateView; mParent serves as the anchor
     * view for the popup.
     */
    @BindView(R.id.list)
    ExpandableListView mListView;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.ll)
    AutoLinearLayout mLl;
    @BindView(R.id.tv_road_work)
    TextView mTvRoadWork;
    @BindView(R.id.parent)
    AutoRelativeLayout mParent;
    Unbinder unbinder;

    /**
     * All three bound views lead to the same screen, ModelConstructActivity.
     */
    @OnClick({R.id.iv, R.id.ll, R.id.tv_road_work})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv:
            case R.id.ll:
            case R.id.tv_road_work:
                startActivity(new Intent(oThis,ModelConstructActivity.class));
                break;
        }
    }

    /**
     * Stored as the row's tag so recycled group rows skip the findViewById lookups; sp is a spacer
     * view.
     */
    private class GroupViewHolder {
        TextView tvTitle;
        private Space sp;
    }

    private class ChildViewHolder {
        TextView Item_child_tv_title;
        TextView rbAttention;
        ImageView ivHouse;
        TextView tvToward;
        TextView tvArea;
        TextView tvBuilding_no;
        TextView tvHouse_type;

        private Space sp;
    }

    /**
     * Groups are the entries of mDatas and children are each entry's getList items. Every id is 0
     * and hasStableIds is false, so the list cannot rely on ids to track rows.
     */
    private class CommonNumberAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null group entry or a null child list counts as zero children rather than failing.
            if (mDatas != null) {
                HouseTypeListBean.ResponseBean responseBean = mDatas.get(groupPosition);
                if (responseBean != null) {
                    List<HouseTypeListBean.ResponseBean.ListBean> childrenDatas = responseBean.getList();
                    if (childrenDatas != null) {
                        return childrenDatas.size();
                    }
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDatas != null ? mDatas.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (mDatas != null) {
                HouseTypeListBean.ResponseBean responseBean = mDatas.get(groupPosition);
                if (responseBean != null) {
                    List<HouseTypeListBean.ResponseBean.ListBean> childrenDatas = responseBean.getList();
                    if (childrenDatas != null) {
                        return childrenDatas.get(childPosition);
                    }
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(oThis, R.layout.item_group, null);
                holder = new GroupViewHolder();
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.item_group_tv_title);
                holder.sp = (Space) convertView.findViewById(R.id.sp);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The spacer is shown only on the first group, giving a gap above the list; every
            // other row hides it, because rows are recycled.
            if (groupPosition == 0) {
                holder.sp.setVisibility(View.VISIBLE);
            } else {
                holder.sp.setVisibility(View.GONE);
            }
            HouseTypeListBean.ResponseBean responseBean = mDatas.get(groupPosition);
            holder.tvTitle.setText(responseBean.getB_num());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(oThis, R.layout.item_child, null);
                holder = new ChildViewHolder();
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
                holder.Item_child_tv_title = (TextView) convertView.findViewById(R.id.item_child_tv_title);
                holder.rbAttention = (TextView) convertView.findViewById(R.id.rb_attention);
                holder.ivHouse = (ImageView) convertView.findViewById(R.id.iv_house);
                holder.tvToward = (TextView) convertView.findViewById(R.id.tv_toward);
                holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
                holder.tvBuilding_no = (TextView) convertView.findViewById(R.id.tv_building_no);
                holder.tvHouse_type = (TextView) convertView.findViewById(R.id.tv_house_type);
                holder.sp = (Space) convertView.findViewById(R.id.sp);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            HouseTypeListBean.ResponseBean responseBean = mDatas.get(groupPosition);
            // The spacer is shown only under the last child of the last group. With two groups
            // whose second has three children, only group 1, child 2 shows it.
            if (groupPosition == mDatas.size() - 1 && childPosition == responseBean.getList().size() - 1) {
                holder.sp.setVisibility(View.VISIBLE);
            } else {
                holder.sp.setVisibility(View.GONE);
            }
            // The same lookup as getChild, cast to the child bean; the listener below captures
            // this bean.
            final HouseTypeListBean.ResponseBean.ListBean listBean = (HouseTypeListBean.ResponseBean.ListBean) getChild(groupPosition, childPosition);
            String url = listBean.getPic();
            // Glide loads the picture URL into this row's image view; a recycled row gets the new
            // image for its new position.
            Glide.with(oThis).load(url).into(holder.ivHouse);
            holder.Item_child_tv_title.setText(listBean.getName());
            // State 1 shows the followed text and icon and 0 the unfollowed ones; any other value
            // leaves this row's text and icon as they were.
            int focus = listBean.getState();
            if (focus == 1) {
                holder.rbAttention.setText("已关注");
                Drawable drawable = getResources().getDrawable(R.drawable.att_selected);
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set
                // explicitly here, 50 by 50 pixels, and 40 by 40 for the icons below.
                drawable.setBounds(0, 0, 50, 50);
                holder.rbAttention.setCompoundDrawables(drawable, null, null, null);
            } else if (focus == 0) {
                holder.rbAttention.setText("关注");
                Drawable drawable = getResources().getDrawable(R.drawable.att_normal);
                drawable.setBounds(0, 0, 50, 50);
                holder.rbAttention.setCompoundDrawables(drawable, null, null, null);
            }

            // Each detail row shows a fixed label, the bean's value and a 40 by 40 icon to its
            // left.
            holder.tvToward.setText("朝向: " + listBean.getDirection());
            Drawable drawableFwd = getResources().getDrawable(R.drawable.toward);
            drawableFwd.setBounds(0, 0, 40, 40);
            holder.tvToward.setCompoundDrawables(drawableFwd, null, null, null);
            holder.tvArea.setText("面积: " + listBean.getArea());
            Drawable drawableArea = getResources().getDrawable(R.drawable.area);
            drawableArea.setBounds(0, 0, 40, 40);
            holder.tvArea.setCompoundDrawables(drawableArea, null, null, null);
            holder.tvBuilding_no.setText("楼号: " + listBean.getFloor());
            Drawable drawableBuildingNo = getResources().getDrawable(R.drawable.building_no);
            drawableBuildingNo.setBounds(0, 0, 40, 40);
            holder.tvBuilding_no.setCompoundDrawables(drawableBuildingNo, null, null, null);
            holder.tvHouse_type.setText("户型: " + listBean.getHuxing());
            Drawable drawableHouseType = getResources().getDrawable(R.drawable.house_type);
            drawableHouseType.setBounds(0, 0, 40, 40);
            holder.tvHouse_type.setCompoundDrawables(drawableHouseType, null, null, null);
            // A new listener is attached on every bind, and it reads the state at click time, so
            // after a successful toggle the next tap sends the opposite value.
            holder.rbAttention.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    int focus = listBean.getState();
                    if (focus == 1) {
                        // A followed item (state 1) sends "0" to unfollow; an unfollowed item
                        // (state 0) sends "1" to follow.
                        isCollection(listBean,"0");
                    } else if (focus == 0) {
                        isCollection(listBean,"1");
                    }
                }
            });
            return convertView;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private void isCollection(final HouseTypeListBean.ResponseBean.ListBean listBean, final String state) {
            dialogShow();
            String housetypeid = listBean.getId();
            final ArrayMap<String, String> request = new ArrayMap<>();
            request.put("m", "API");
            request.put("c", "Buyhome");
            request.put("a", "collection");
            request.put("buildingid", mBuildingid);
            request.put("userid", mUserid);
            request.put("housetypeid", housetypeid);
            // Only "0" and "1" are passed in, from the click listener above.
            request.put("state", state);   //state=='0'表示取消收藏，state=='1'表示收藏
            HttpTools.Get("http://admin.homeapp.example/interface/interface.php", request).execute(new StringCallback() {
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
                            if (state.equals("0")) {
                                listBean.setState(0);
                                Toast.makeText(oThis, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            } else if (state.equals("1")) {
                                listBean.setState(1);
                                Toast.makeText(oThis, "收藏成功", Toast.LENGTH_SHORT).show();
                            }
                            // Rebinding makes getChildView pick up the changed state for this
                            // row's text, icon and next toggle.
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(oThis, obj.getString("Msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("info_error", "fashengme sadalkdsa");
                    }
                }
            });
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
