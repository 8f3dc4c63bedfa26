/*
 * Shows the house types for one building as an always-expanded grouped list, each group headed by
 * its b_num value. onCreate reads TypeID from the intent and the building id from preferences,
 * then loadData sends a GET request. On success the whole response is parsed into
 * mChooseFamilyBean, and initView attaches CommonNumberAdapter, which reads that shared bean on
 * every callback, so the adapter must only be attached after the bean is set. Group taps are
 * swallowed so groups cannot collapse. A child tap opens FurniturePackageActivity with that
 * child's TypeID and id.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.ChooseFamilyBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFamilyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.list)
    ExpandableListView mList;
    /**
     * The activity as a Context, so anonymous callbacks and the inner adapter can reach it where
     * this would mean the inner object.
     */
    private Context oThis;
    /**
     * Sent as BuildingID; holds the "houseID" preference, or "" when it was never stored.
     */
    private String buildid="";
    /**
     * Null until a response with Code "0" is parsed; the adapter and the child click listener read
     * it directly rather than keeping their own copy.
     */
    private ChooseFamilyBean mChooseFamilyBean;
    /**
     * Overwritten in onCreate from the intent; getStringExtra returns null when the extra is
     * absent, so the "" default does not survive a missing extra.
     */
    private String TypeID="";
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_family);
        ButterKnife.bind(this);
        // Read before loadData, which puts it into the request.
        TypeID=getIntent().getStringExtra("TypeID");
        mTvTitle.setText("户型选择");
        // Set before loadData because the request callbacks use oThis for their toasts.
        oThis = this;

        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {

        // m, c and a pick the server action; TypeID and BuildingID filter the house types it
        // returns.
        ArrayMap<String,String> request = new ArrayMap<String, String>();
        request.put("m","API");
        request.put("c","Server");
        request.put("a","getHouseTypeListFamilyPackage");
        request.put("TypeID",TypeID);
        request.put("BuildingID",buildid);
        HttpTools.
                Get(this, "http://backend.example/interface/interface.php", request).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed on both the error and the response path, so it does
                        // not stay on screen after the request ends.
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        // The raw JSON is parsed first only to check Code; "0" means success, and
                        // any other code shows the server's Msg. If Code or Msg is absent,
                        // getString throws, the catch only logs, and the list stays empty.
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("Code").equals("0")){
                                Gson gson = new Gson();
                                // Gson reparses the same response string into the typed bean that
                                // the adapter reads.
                                mChooseFamilyBean = gson.fromJson(response, com.zennerel.sy.yj.Bean.ChooseFamilyBean.class);
                                initView();
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error","fashengme sadalkdsa");
                        }
                    }
                });

    }

    /**
     * Runs only after mChooseFamilyBean is set, because the adapter's callbacks dereference it.
     */
    private void initView() {

        mList.setAdapter(new CommonNumberAdapter());
        // A null indicator removes the default expand/collapse arrow from the group headers.
        mList.setGroupIndicator(null);
        initEvent();
        // Right after setAdapter no group is expanded, so the list's flattened item count equals
        // the group count. For example, with 3 groups getCount returns 3 and groups 0 to 2 are
        // expanded. The count is taken once, before the loop, because expanding groups adds child
        // rows to it.
        int groupCount = mList.getCount();
        for (int i = 0; i < groupCount; i++) {
            mList.expandGroup(i);
        }

    }

    private void initEvent() {
        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the tapped house type by its group and child position in the bean's
                // nested lists.
                ChooseFamilyBean.ResponseBean.ListBean listBean = mChooseFamilyBean.getResponse().get(groupPosition).getList().get(childPosition);
                Intent intent=new Intent(oThis,FurniturePackageActivity.class);
                intent.putExtra("TypeID",listBean.getTypeID());
                intent.putExtra("HouseTypeID",listBean.getId());
                oThis.startActivity(intent);
                return false;
            }
        });
        mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the default toggle never runs and the groups
                // stay expanded from initView.
                return true;
            }
        });
    }

    /**
     * Reads mChooseFamilyBean on every call instead of copying it, so the counts and views follow
     * the bean's current response list.
     */
    private class CommonNumberAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // A null bean gives 0 groups.
            return mChooseFamilyBean != null ? mChooseFamilyBean.getResponse().size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Each level is checked in turn; a null response list, a null group entry or a null
            // child list all give 0 children.
            if (mChooseFamilyBean.getResponse() != null) {
                ChooseFamilyBean.ResponseBean responseBean = mChooseFamilyBean.getResponse().get(groupPosition);
                if (responseBean != null) {
                    List<ChooseFamilyBean.ResponseBean.ListBean> list = responseBean.getList();
                    if (list != null) {
                        return list.size();
                    }
                }
            }
            return 0;

        }

        @Override
        public Object getGroup(int groupPosition) {
            return mChooseFamilyBean != null ? mChooseFamilyBean.getResponse().get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // The same nested checks as getChildrenCount; null is returned when any level is
            // missing.
            if (mChooseFamilyBean.getResponse() != null) {
                ChooseFamilyBean.ResponseBean responseBean = mChooseFamilyBean.getResponse().get(groupPosition);
                if (responseBean != null) {
                    List<ChooseFamilyBean.ResponseBean.ListBean> list = responseBean.getList();
                    if (list != null) {
                        return list.get(childPosition);
                    }
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child id is 0, and hasStableIds reports false to match.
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
            // View holder pattern: on a fresh inflate the child views are looked up once and
            // stored as the tag; a recycled view reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(oThis, R.layout.item_group, null);
                holder = new GroupViewHolder();
                convertView.setTag(holder);
                // AutoUtils scales the view only when it is first inflated, so recycled views are
                // not scaled twice.
                AutoUtils.autoSize(convertView);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.item_group_tv_title);
                holder.sp = (Space) convertView.findViewById(R.id.sp);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            ChooseFamilyBean.ResponseBean responseBean = mChooseFamilyBean.getResponse().get(groupPosition);
            // Only the first group shows the spacer above its header. It is reset to GONE in every
            // other case because a recycled header may still have it visible.
            if (groupPosition == 0) {
                holder.sp.setVisibility(View.VISIBLE);
            } else {
                holder.sp.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(responseBean.getB_num());

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(oThis, R.layout.item_choose_family_child, null);
                holder = new ChildViewHolder();
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
                holder.Item_child_tv_title = (TextView) convertView.findViewById(R.id.item_child_tv_title);
                holder.ivHouse = (ImageView) convertView.findViewById(R.id.iv_house);
                holder.tvToward = (TextView) convertView.findViewById(R.id.tv_toward);
                holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
                holder.tvBuilding_no = (TextView) convertView.findViewById(R.id.tv_building_no);
                holder.sp = (Space) convertView.findViewById(R.id.sp);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            List<ChooseFamilyBean.ResponseBean> response = mChooseFamilyBean.getResponse();
            ChooseFamilyBean.ResponseBean responseBean = response.get(groupPosition);
            // Fetched through getChild, which returns null when a level is missing.
            ChooseFamilyBean.ResponseBean.ListBean listBean = (ChooseFamilyBean.ResponseBean.ListBean) getChild(groupPosition, childPosition);

            // The spacer shows only under the last child of the last group. For example, with 2
            // groups where the second has 3 children, only group 1 child 2 gets it. The else
            // branch clears it on recycled rows.
            if((groupPosition == response.size() - 1) && (childPosition == responseBean.getList().size() - 1)){
                holder.sp.setVisibility(View.VISIBLE);
            }else {
                holder.sp.setVisibility(View.GONE);
            }

            holder.Item_child_tv_title.setText(listBean.getName());

            String url = listBean.getPic();
            // Glide loads the house picture asynchronously and applies GlideRoundTransform with a
            // value of 5.
            Glide.with(oThis).load(url).transform(new GlideRoundTransform(oThis, 5)).into(holder.ivHouse);

            holder.tvToward.setText("朝向: " + listBean.getDirection());
            Drawable drawableToward = getResources().getDrawable(R.drawable.toward);
            // setCompoundDrawables uses the drawable's own bounds, so each icon is given a 40 by
            // 40 box first; without this the icon would not take the intended size.
            drawableToward.setBounds(0, 0, 40, 40);
            holder.tvToward.setCompoundDrawables(drawableToward, null, null, null);

            holder.tvArea.setText("面积: " + listBean.getArea());
            Drawable drawableArea = getResources().getDrawable(R.drawable.area);
            drawableArea.setBounds(0, 0, 40, 40);
            holder.tvArea.setCompoundDrawables(drawableArea, null, null, null);


            holder.tvBuilding_no.setText("楼号: " + listBean.getFloor());

            Drawable drawableBuildingNo = getResources().getDrawable(R.drawable.building_no);
            drawableBuildingNo.setBounds(0, 0, 40, 40);
            holder.tvBuilding_no.setCompoundDrawables(drawableBuildingNo, null, null, null);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener in initEvent to fire.
            return true;
        }
    }

    private class GroupViewHolder {

        TextView tvTitle;
        /**
         * The spacer is shown only for the first group.
         */
        private Space sp;//空白布局
    }

    private class ChildViewHolder {
        TextView Item_child_tv_title;
        ImageView ivHouse;
        /**
         * The spacer is shown only for the last child of the last group.
         */
        private Space sp;
        TextView tvToward;//朝向
        TextView tvArea;//面积
        TextView tvBuilding_no;//楼号
    }
    /**
     * Both the back frame and the back button close the screen.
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
