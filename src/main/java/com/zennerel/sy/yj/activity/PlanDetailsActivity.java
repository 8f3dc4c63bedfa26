/*
 * Shows one design scheme: it fetches the scheme by the "designschemeid" extra, then fills a
 * banner, the title and price texts, and three fragment pages switched by a radio group.
 * Consultants from the same response fill a popup list, and tapping one opens the dialer. The buy
 * button fetches building, unit, floor and number options for the scheme's house type and shows
 * them as grids in a second popup. That popup submits the chosen names and a typed card number,
 * then opens HardcoverActivity with the returned id. Buy and VR do nothing until the first request
 * has set mPlanDetailsBean, and scrolling the app bar fades in a second toolbar.
 */
package com.zennerel.sy.yj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.BangDingBean;
import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.BuildAdapter;
import com.zennerel.sy.yj.adapter.CounselorAdapter;
import com.zennerel.sy.yj.adapter.FloorAdapter;
import com.zennerel.sy.yj.adapter.FragmentAdapter;
import com.zennerel.sy.yj.adapter.NumAdapter;
import com.zennerel.sy.yj.adapter.UnitAdapter;
import com.zennerel.sy.yj.fragments.DesignFragment;
import com.zennerel.sy.yj.fragments.ProductListFragment;
import com.zennerel.sy.yj.fragments.RoadWorkFragment;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.GlideImageLoader;
import com.zennerel.sy.yj.views.NoScrollViewPager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：方案详情
 */

public class PlanDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,OnBannerListener{

    /**
     * ButterKnife fills these fields in onCreate, so they are null until ButterKnife.bind has run.
     */
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_pg_price)
    TextView mTvPgPrice;
    @BindView(R.id.rg)
    RadioGroup mRg;
    /**
     * Pages change only through the radio group; onCheckedChanged maps the three buttons to
     * indexes 0, 1 and 2.
     */
    @BindView(R.id.vp)
    NoScrollViewPager mVp;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rb_design)
    RadioButton mRbDesign;
    @BindView(R.id.rb_pd_list)
    RadioButton mRbPdList;
    @BindView(R.id.rb_road_work)
    RadioButton mRbRoadWork;
    /**
     * Overlay toolbar whose background alpha follows the app bar collapse through
     * setToolbar2Alpha.
     */
    @BindView(R.id.toolbar_head2)
    View toolbar2;
    @BindView(R.id.bt_buy)
    Button mBtBuy;
    @BindView(R.id.bt_counselor)
    Button mBtCounselor;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.bt_vr)
    Button mBtVr;
    /**
     * Anchor view used to show both popup windows at the bottom of the screen.
     */
    @BindView(R.id.parent)
    CoordinatorLayout mParent;
    /*顾问Popup*/
    private PopupWindow popupWindow;
    /**
     * Views of the counselor popup, inflated once in initPopViews.
     */
    private View popUpView;
    private ListView pop_list_view;
    private ImageView close_icon;
    /*List顾问*/
    private List<PlanDetailsBean.ResponseBean.PurchasingConsultantBean> counselor_list;

    /*门牌号Popup*/
    private PopupWindow menPaiWindow;
    private View popMenPaiView;
    private Button pop_sure;
    private ImageView close_black;
    /**
     * The four grids in the menPai popup; showMenPaiView gives them layout managers and adapters
     * each time it opens the popup.
     */
    private RecyclerView build_gv,unit_gv,floor_gv,num_gv;
    /**
     * Card number field; subOrderZhucai sends nothing while its trimmed text is empty.
     */
    private EditText mEt;
    /*RecyclerView Adapter*/
    private     BuildAdapter mBuildAdapter;
    private     UnitAdapter mUnitAdapter;
    private     FloorAdapter mFloorAdapter;
    private     NumAdapter mNumAdapter;
    /*门牌号数据集合*/
    private     List<BangDingBean.ResponseBean.BuildBean> buildList;
    /**
     * These lists are created once in onCreate and handed to the adapters, so loadMenPaiData
     * refills them in place; a new list object would leave the adapters showing the old one.
     */
    private     List<BangDingBean.ResponseBean.UnitBean> unitList;
    private     List<BangDingBean.ResponseBean.FloorBean> floorList;
    private     List<BangDingBean.ResponseBean.NumBean> numList;



    /**
     * The same object as this, set in onCreate and used as the Context for toasts, adapters and
     * intents, including inside the network callbacks.
     */
    Context oThis;
    /**
     * buildid holds the "houseID" preference and is sent as "buildingid" on submit; userID holds
     * the "UserID" preference.
     */
    private String buildid = "";
    private String userID = "";
    /**
     * Names captured from the four grids by subOrderZhucai; they start empty and keep their last
     * value across submits when no item of a list is flagged selected.
     */
    private String mBuild = "";
    private String mFloor = "";
    private String mUnit = "";
    private String mNum = "";



    /**
     * The three pages in tab order, built only after the details request succeeds.
     */
    public List<Fragment> fragments;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details);
        ButterKnife.bind(this);
        // The button is checked before initEvent registers the listener, so no page change fires
        // here; the pager starts on page 0 anyway.
        mRg.check(mRbDesign.getId());

        oThis = this;
        // Defaults to 0 when the extra is absent; read back through getIsReplace, as the order id
        // is through getOrderID.
        mIsReplace = getIntent().getIntExtra("isReplace",0);
        mOrderID = getIntent().getStringExtra("OrderID");
        buildid = PreferenceUtil.getPrefString(oThis,"houseID","");
        userID = PreferenceUtil.getPrefString(oThis,"UserID","");
        // Passed straight to initData; a missing extra puts null into the request map.
        String designschemeid = getIntent().getStringExtra("designschemeid");
        // Both popups must be built here, because the listener set a few lines below needs
        // pop_list_view.
        initPopViews();
        initMenpaiPopViews();
        counselor_list = new ArrayList<>();
        // The adapter wraps counselor_list itself, so later addAll plus notifyDataSetChanged
        // refreshes it; it is attached to the list view only when the counselor button opens the
        // popup.
        mCounselorAdapter = new CounselorAdapter(oThis,counselor_list);
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes counselor_list, the same list the adapter shows.
                callCounselor(position);
            }
        });
        buildList = new ArrayList<>();
        mBuildAdapter = new BuildAdapter(buildList);
        floorList = new ArrayList<>();
        mFloorAdapter = new FloorAdapter(floorList);
        unitList = new ArrayList<>();
        mUnitAdapter = new     UnitAdapter(unitList);
        numList = new ArrayList<>();
        mNumAdapter = new NumAdapter(numList);
        // The request is asynchronous, so views filled from mPlanDetailsBean stay unset until its
        // success callback runs.
        initData(designschemeid);
        initEvent();
    }

    public int mIsReplace;

    public int getIsReplace(){
        return  mIsReplace;
    }

    public String mOrderID;


    public String getOrderID(){
        return  mOrderID;
    }


    /**
     * Builds the menPai popup once: full screen, focusable and dismissed by an outside touch; its
     * confirm button submits and its close icon dismisses.
     */
    private void initMenpaiPopViews() {
        popMenPaiView = LayoutInflater.from(oThis).inflate(R.layout.buy_now_popup, null);
        menPaiWindow = new PopupWindow(popMenPaiView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        menPaiWindow.setTouchable(true);
        menPaiWindow.setOutsideTouchable(true);
        menPaiWindow.setFocusable(true);
        pop_sure = (Button) popMenPaiView.findViewById(R.id.pop_sure);
        pop_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                subOrderZhucai();
            }
        });
        close_black = (ImageView) popMenPaiView.findViewById(R.id.close);
        close_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenPaiWindow();
            }
        });
        build_gv = (RecyclerView) popMenPaiView.findViewById(R.id.build_gv);
        unit_gv = (RecyclerView) popMenPaiView.findViewById(R.id.unit_gv);
        floor_gv = (RecyclerView) popMenPaiView.findViewById(R.id.floor_gv);
        num_gv   = (RecyclerView) popMenPaiView.findViewById(R.id.num_gv);
        mEt      = (EditText) popMenPaiView.findViewById(R.id.et);

    }

    /*提交门牌号*/
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void subOrderZhucai() {
        // For each of the four lists the loop keeps the name of the last flagged item, so with
        // items 0 and 2 both flagged, mBuild ends as item 2's name.
        for (int i = 0;i<buildList.size();i++){
            if (buildList.get(i).isSelect()){
                mBuild = buildList.get(i).getName();
            }
        }
        for (int i = 0;i<floorList.size();i++){
            if (floorList.get(i).isSelect()){
                mFloor = floorList.get(i).getName();
            }
        }
        for (int i = 0;i<unitList.size();i++){
            if (unitList.get(i).isSelect()){
                mUnit = unitList.get(i).getName();
            }
        }
        for (int i = 0;i<numList.size();i++){
            if (numList.get(i).isSelect()){
                mNum = numList.get(i).getName();
            }
        }

        // Only the card number is checked; an empty one shows a toast and no request is sent.
        String htnum = mEt.getText().toString().trim();
        if (TextUtils.isEmpty(htnum)){
            Toast.makeText(oThis,"请输入业主专属卡号!",Toast.LENGTH_SHORT).show();
        }else {

            // mPlanDetailsBean is set here, because this popup opens only through bt_buy, which
            // checks it first.
            String contrivanceid = mPlanDetailsBean.getResponse().getId();
            ArrayMap<String, String> request = new ArrayMap<>();
            request.put("m", "API");
            request.put("c", "Buyhome");
            request.put("a", "subOrderZhucai");
            request.put("userid", userID);
            request.put("contrivanceid", contrivanceid);
            request.put("build", mBuild);
            request.put("unit", mUnit);
            request.put("floor", mFloor);
            request.put("num", mNum);
            request.put("htnum", htnum);
            request.put("buildingid", buildid);
            // On Code "0", "Response" is read as a string id and passed to HardcoverActivity, and
            // this screen closes; any other code shows the server's "Msg".
            HttpTools.Get(this, "https://admin.example/interface/interface.php", request).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The loading dialog in mWeiboDialog is closed whichever way the call ends.
                    LoadingDialog.closeDialog(mWeiboDialog);
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    LoadingDialog.closeDialog(mWeiboDialog);
                    JSONObject obj;
                    try {
                        obj = new JSONObject(response);
                        // Code is compared as a string; a missing "Code" or "Msg" key throws
                        // JSONException, which lands in the generic error toast below.
                        if (obj.getString("Code").equals("0")){
                            String addressID = obj.getString("Response");

                            Intent intent = new Intent(oThis,HardcoverActivity.class).putExtra("addressID",addressID);
                            startActivity(intent);
                            // The popup is dismissed before finish so its window does not stay
                            // attached to the finishing activity.
                            closeMenPaiWindow();
                            finish();
                        }else {
                            Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("info_error","fashengme sadalkdsa");
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Opens the dialer with ACTION_DIAL, which fills in the number without placing the call, and
     * then closes the popup.
     */
    private void callCounselor( int position) {
        String hotLine = counselor_list.get(position).getPhone().trim();
        Uri uri = Uri.parse("tel:"+hotLine);
        Intent intent = new Intent(Intent.ACTION_DIAL,uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        oThis.startActivity(intent);
        closePopupWindow();
    }

    /**
     * Listeners are registered after initData is called but before its response arrives; banner
     * items, and so banner clicks, exist only after initView.
     */
    private void initEvent() {
        mRg.setOnCheckedChangeListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new MyOnOffsetChangedListener());
        mBanner.setOnBannerListener(this);
    }
    /**
     * Null until the details request succeeds; bt_buy and bt_vr test it before use.
     */
    public PlanDetailsBean mPlanDetailsBean;
    private CounselorAdapter mCounselorAdapter;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData(String designschemeid) {
        ArrayMap<String, String> getPlanDetails = new ArrayMap<>();
        getPlanDetails.put("m", "API");
        getPlanDetails.put("c", "Buyhome");
        getPlanDetails.put("a", "getcaseshow");
        getPlanDetails.put("designschemeid", designschemeid);
        // The whole response is parsed into PlanDetailsBean only when Code is "0"; the counselor
        // list is refilled first, then the pager and views are built.
        HttpTools.Get(this, "http://admin.example/interface/interface.php", getPlanDetails).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    if (obj.getString("Code").equals("0")){
                        Gson gson = new Gson();
                        mPlanDetailsBean = gson.fromJson(response,PlanDetailsBean.class);
                        List<PlanDetailsBean.ResponseBean.PurchasingConsultantBean> purchasing_consultant = mPlanDetailsBean.getResponse().getPurchasing_consultant();
                        // A missing or empty consultant list leaves counselor_list empty, which
                        // makes the counselor button show its toast instead of the popup.
                        if (purchasing_consultant!= null && purchasing_consultant.size()>0){
                            if (counselor_list!= null){
                                counselor_list.clear();
                            }
                            counselor_list.addAll(purchasing_consultant);
                            mCounselorAdapter.notifyDataSetChanged();
                        }

                        // initViewPager runs before initView; both rely on mPlanDetailsBean being
                        // set just above.
                        initViewPager();
                        initView();
                    }else {
                        Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error","fashengme sadalkdsa");
                    Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header texts and banner from the response; the button icons are bounded to 40 by
     * 40 pixels because setCompoundDrawables draws a drawable only within bounds already set on
     * it.
     */
    private void initView() {
        PlanDetailsBean.ResponseBean responseBean = mPlanDetailsBean.getResponse();
        Drawable drawable= getResources().getDrawable(R.drawable.buy);
        drawable.setBounds(0, 0, 40, 40);
        mBtBuy.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable2= getResources().getDrawable(R.drawable.counselor);
        drawable2.setBounds(0, 0, 40, 40);
        mBtCounselor.setCompoundDrawables(drawable2, null, null, null);

        mTvTitle.setText(responseBean.getName());
        mItemTitle.setText(responseBean.getName());
        mTvPgPrice.setText("套餐价: "+responseBean.getPrice());
        mTvPayType.setText(responseBean.getSfprice());
        List<String> images = new ArrayList<>();
        // Photo strings keep the server's order, which is the order the position in OnBannerClick
        // refers to.
        for (PlanDetailsBean.ResponseBean.ImagesBean imagesBean : responseBean.getImages()) {
            images.add(imagesBean.getPhoto());
        }
        // Banner style and indicator gravity are passed as raw library constants; autoplay is off,
        // so pages change only by swiping.
        mBanner.setBannerStyle(0);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(false);
        mBanner.setIndicatorGravity(6);
        mBanner.start();

    }

    /**
     * Each successful details load creates three new fragments and a new adapter.
     */
    private void initViewPager() {
         fragments = new ArrayList<>();
        fragments.add(new DesignFragment());
        fragments.add(new ProductListFragment());
        fragments.add(new RoadWorkFragment());
        mVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Counselor popup with the same window setup as the menPai popup; its list adapter is attached
     * when the popup is opened.
     */
    private void initPopViews() {
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.counselor_popup, null);
        popupWindow = new PopupWindow(popUpView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        close_icon = (ImageView) popUpView.findViewById(R.id.close_icon);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        pop_list_view = (ListView) popUpView.findViewById(R.id.pop_list_view);
    }

    /**
     * Does nothing when the window is absent or already hidden, so callCounselor and onDestroy can
     * call it without checking.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void closeMenPaiWindow() {
        if (menPaiWindow != null && menPaiWindow.isShowing()) {
            menPaiWindow.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_design:
                mVp.setCurrentItem(0, false);
                break;
            case R.id.rb_pd_list:
                mVp.setCurrentItem(1, false);
                break;
            case R.id.rb_road_work:
                mVp.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(oThis,ImageListActivity.class);
        intent.putExtra("PlanDetailsBean",mPlanDetailsBean);
        intent.putExtra("position",position);
        startActivity(intent);

    }

    @OnClick({R.id.bt_buy, R.id.bt_counselor, R.id.bt_vr, R.id.ib_back})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onViewClicked(View view) {
        // bt_buy and bt_vr ignore clicks until the details have loaded; bt_counselor shows a toast
        // for an empty list and otherwise opens the popup.
        switch (view.getId()) {
            case R.id.bt_buy:
                if (mPlanDetailsBean == null) {
                    break;
                }
                loadMenPaiData();
                break;
            case R.id.bt_counselor:
                // Before the details load, counselor_list is still empty, so this toast shows
                // rather than an empty popup.
                if (counselor_list!= null&&counselor_list.size()==0){
                    Toast.makeText(oThis,"暂时没有购家顾问,敬请期待!",Toast.LENGTH_SHORT).show();
                }else {
                    pop_list_view.setAdapter(mCounselorAdapter);
                    popupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.bt_vr:
                if (mPlanDetailsBean == null) {
                    break;
                }
                // The trimmed panorama address is handed to OneWebActivity as the "Qjurl" extra.
                String Qjurl = mPlanDetailsBean.getResponse().getPanoramagrampic().trim();

                startActivity(new Intent(oThis,OneWebActivity.class).putExtra("Qjurl",Qjurl));
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /*加载门牌号信息*/
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadMenPaiData() {

        // Fetches options for the scheme's house type; on success each non-empty list replaces its
        // old contents with item 0 flagged selected, and then the popup opens. A null or empty
        // list from the server leaves that grid's previous contents unchanged.
        String housetypeid = mPlanDetailsBean.getResponse().getHousetypeid();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "bindhousenum");
        request.put("housetypeid", housetypeid);
        HttpTools.Get(this, "http://admin.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    if (obj.getString("Code").equals("0")){
                        Gson gson = new Gson();
                        BangDingBean bangDingBean = gson.fromJson(response,BangDingBean.class);
                        if (bangDingBean!= null && bangDingBean.getResponse()!= null){
                            List<BangDingBean.ResponseBean.BuildBean> build = bangDingBean.getResponse().getBuild();
                            List<BangDingBean.ResponseBean.FloorBean> floor = bangDingBean.getResponse().getFloor();
                            List<BangDingBean.ResponseBean.UnitBean> unit = bangDingBean.getResponse().getUnit();
                            List<BangDingBean.ResponseBean.NumBean> num = bangDingBean.getResponse().getNum();

                            // For example, a build list of 3 entries replaces buildList and entry
                            // 0 is preselected, so submitting without touching that grid sends
                            // entry 0's name.
                            if (build!= null && build.size()>0){
                                if (buildList!= null){
                                    buildList.clear();
                                }
                                buildList.addAll(build);
                                buildList.get(0).setSelect(true);
                                mBuildAdapter.notifyDataSetChanged();
                            }
                            if (floor!= null && floor.size()>0){
                                if (floorList!= null){
                                    floorList.clear();
                                }
                                floorList.addAll(floor);
                                floorList.get(0).setSelect(true);
                                mFloorAdapter.notifyDataSetChanged();
                            }
                            if (unit!= null && unit.size()>0){
                                if (unitList!= null){
                                    unitList.clear();
                                }
                                unitList.addAll(unit);
                                unitList.get(0).setSelect(true);
                                mUnitAdapter.notifyDataSetChanged();
                            }
                            if (num!= null && num.size()>0){
                                if (numList!= null){
                                    numList.clear();
                                }
                                numList.addAll(num);
                                numList.get(0).setSelect(true);
                                mNumAdapter.notifyDataSetChanged();
                            }
                            // The popup opens even when all four lists came back empty, as long as
                            // the response object exists.
                            showMenPaiView();
                        }
                    }else {
                        Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // JSON errors in this callback are only logged; no toast is shown, unlike the
                    // other two requests.
                    e.printStackTrace();
                    Log.e("info_error","fashengme sadalkdsa");
                }
            }
        });



    }

    private void showMenPaiView(){
        // Floor and number grids use 7 columns, building and unit grids 4; nested scrolling is off
        // so the grids do not scroll on their own inside the popup.
        GridLayoutManager gm = new GridLayoutManager(oThis,7);
        gm.setOrientation(LinearLayoutManager.VERTICAL);
        floor_gv.setNestedScrollingEnabled(false);
        floor_gv.setLayoutManager(gm);
        floor_gv.setAdapter(mFloorAdapter);
        GridLayoutManager gmThree = new GridLayoutManager(oThis,7);
        gmThree.setOrientation(LinearLayoutManager.VERTICAL);
        num_gv.setNestedScrollingEnabled(false);
        num_gv.setLayoutManager(gmThree);
        num_gv.setAdapter(mNumAdapter);
        GridLayoutManager gmTwo = new GridLayoutManager(oThis,4);
        gmTwo.setOrientation(LinearLayoutManager.VERTICAL);
        build_gv.setNestedScrollingEnabled(false);
        build_gv.setLayoutManager(gmTwo);
        build_gv.setAdapter(mBuildAdapter);
        GridLayoutManager gmFour = new GridLayoutManager(oThis,4);
        gmFour.setOrientation(LinearLayoutManager.VERTICAL);
        unit_gv.setNestedScrollingEnabled(false);
        unit_gv.setLayoutManager(gmFour);
        unit_gv.setAdapter(mUnitAdapter);
        menPaiWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and reaches minus the total scroll range
     * when it is collapsed; alpha maps that range linearly onto 0 to 255.
     */
    private class MyOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
        @SuppressLint("ResourceType")
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                setToolbar2Alpha(0);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                setToolbar2Alpha(255);
            } else {
                // For example, with a range of 400 and an offset of -200: 200 / 400 = 0.5, and 255
                // × 0.5 = 127.5, cast to 127; that is at least 100, so the back button gets
                // btn_back.
                int alpha = (int) (255 * (float) (Math.abs(verticalOffset) / (appBarLayout.getTotalScrollRange() * 1.0f)));
                // The back icon changes only in this middle band; at the two ends it keeps
                // whichever icon was set last, and exactly 100 takes the first branch.
                if (alpha>=100){
                    mIbBack.setBackgroundResource(R.drawable.btn_back);
                }else if (alpha <=100){
                    mIbBack.setBackgroundResource(R.drawable.shadow_back);
                }
                setToolbar2Alpha(alpha);
            }

        }
    }

    /**
     * Fades the toolbar toward white and the title toward dark gray with the same alpha, so both
     * appear together.
     */
    private void setToolbar2Alpha(int alpha) {
        toolbar2.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        mTvTitle.setTextColor(Color.argb(alpha, 33, 33, 33));
    }

    @Override
    protected void onDestroy() {
        // Both popups are dismissed so their windows do not remain showing after the activity is
        // destroyed.
        super.onDestroy();
        closePopupWindow();
        closeMenPaiWindow();
    }
}
