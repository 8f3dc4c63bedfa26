/*
 * Drives a personal-center screen: every onStart it requests the user's profile from the server
 * and renders the avatar, name, message and cart counts, the bound house-number list and up to
 * four family members. Menu taps open other activities. Entries that need a house number use it
 * directly when exactly one exists. With two or more, they show a shared list popup, and one of
 * four boolean mode flags records which action pop_sure should perform. Tapping the avatar opens a
 * photo popup, which leads through runtime permission checks, CropImageUtils capture or album
 * pick, cropping, and a multipart upload whose result reaches the UI thread through handler.
 * oThis, set in onViewCreated, must exist before any popup, adapter or request is built.
 */
package com.zennerel.sy.yj.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.AddYJBean;
import com.zennerel.sy.yj.Bean.FiveFragmentBean;
import com.zennerel.sy.yj.Bean.YanJiaBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.AboutYiJiaActivity;
import com.zennerel.sy.yj.activity.ActivityActivity;
import com.zennerel.sy.yj.activity.AddFamilyActivity;
import com.zennerel.sy.yj.activity.AddYJActivity;
import com.zennerel.sy.yj.activity.ArchivesActivity;
import com.zennerel.sy.yj.activity.FamilyActivity;
import com.zennerel.sy.yj.activity.GetYJActivity;
import com.zennerel.sy.yj.activity.HardcoverActivity;
import com.zennerel.sy.yj.activity.HouseOrderActivity;
import com.zennerel.sy.yj.activity.MessageActivity;
import com.zennerel.sy.yj.activity.ProgressActivity;
import com.zennerel.sy.yj.activity.SettingActivity;
import com.zennerel.sy.yj.activity.ShopCartActivity;
import com.zennerel.sy.yj.adapter.MenpaiHAdapter;
import com.zennerel.sy.yj.adapter.YanjiaMenpaiAdapter;
import com.zennerel.sy.yj.utils.CropImageUtils;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.MyLog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.GlideCircleTransform;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the ButterKnife click handler onViewClicked, the fragment itself is the
 * View.OnClickListener for the three rows of the photo popup built in initTakePhoto, which is why
 * it implements that interface.
 */
public class FiveFragment extends Fragment implements View.OnClickListener {


    /**
     * The views injected below are set by ButterKnife.bind in onCreateView and released by
     * unbinder.unbind in onDestroyView. Code that runs after an asynchronous response must
     * therefore check getView before touching them.
     */
    @BindView(R.id.ll_shopping_cart)
    AutoLinearLayout mLlShoppingCart;
    @BindView(R.id.ll_message)
    AutoLinearLayout mLlMessage;
    @BindView(R.id.ll_addresses)
    AutoLinearLayout mLlAddresses;
    @BindView(R.id.iv_one)
    ImageView mIvOne;
    @BindView(R.id.iv_two)
    ImageView mIvTwo;
    @BindView(R.id.iv_three)
    ImageView mIvThree;
    @BindView(R.id.iv_four)
    ImageView mIvFour;
    @BindView(R.id.iv_five)
    ImageView mIvFive;
    @BindView(R.id.iv_six)
    ImageView mIvSix;
    @BindView(R.id.iv_seven)
    ImageView mIvSeven;
    @BindView(R.id.btn_settting)
    AutoFrameLayout mBtnSettting;
    @BindView(R.id.public_top_title)
    TextView mPublicTopTitle;
    /**
     * mLlParent is the anchor passed to every showAtLocation call, for both the house-number popup
     * and the photo popup.
     */
    @BindView(R.id.ll_parent)
    AutoLinearLayout mLlParent;
    @BindView(R.id.all_activity)
    AutoLinearLayout mAllActivity;
    /**
     * These three counters and labels are filled by initView from the response's cart count,
     * message count and the first house number's address.
     */
    @BindView(R.id.tv_shopping_cart)
    TextView mTvShoppingCart;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.tv_addresses)
    TextView mTvAddresses;

    /**
     * This list backs yanjiaMenpaiAdapter and is filled only by loadYanjiaData. The same instance
     * is cleared and refilled rather than replaced, so the adapter created in onViewCreated keeps
     * seeing its contents.
     */
    private List<YanJiaBean.ResponseBean> datas_yanjia;
    /**
     * This adapter wraps mMenList. It is shared by the order, progress and archives modes of the
     * popup, and pop_list_view is switched back to it each time one of those modes opens.
     */
    private MenpaiHAdapter adapter_menpai;

    /**
     * The centre slot shows the logged-in user's own avatar and name. It is also the click target
     * that opens the photo popup, and the handler reloads it after a successful upload.
     */
    @BindView(R.id.avatar_03)
    ImageView avatar_03;
    @BindView(R.id.username_03)
    TextView username_03;


    /**
     * Slots 01, 02, 04 and 05 around the centre hold family members or an add-member button. Which
     * of them are visible depends on the family list size, as handled in loadData's switch.
     */
    @BindView(R.id.avatar_01)
    ImageView avatar_01;
    @BindView(R.id.username_01)
    TextView username_01;


    @BindView(R.id.avatar_02)
    ImageView avatar_02;
    @BindView(R.id.username_02)
    TextView username_02;

    @BindView(R.id.avatar_04)
    ImageView avatar_04;
    @BindView(R.id.username_04)
    TextView username_04;

    @BindView(R.id.avatar_05)
    ImageView avatar_05;
    @BindView(R.id.username_05)
    TextView username_05;


    /**
     * Each show_ container wraps one avatar and name pair. loadData toggles their visibility, and
     * for add-member slots it attaches a click listener that opens AddFamilyActivity.
     */
    @BindView(R.id.show_01)
    AutoLinearLayout show_01;
    @BindView(R.id.show_02)
    AutoLinearLayout show_02;
    @BindView(R.id.show_04)
    AutoLinearLayout show_04;
    @BindView(R.id.show_05)
    AutoLinearLayout show_05;

    /**
     * oThis holds the host activity, captured in onViewCreated. It is null before then, so it is
     * used as the Context for toasts, intents, dialogs, popups, preferences and permission
     * requests only after that point.
     */
    private Context oThis;
    /**
     * mOrderid holds the order id of the house number most recently chosen, either by default in
     * initView or by the user. It is passed as the orderid extra to ProgressActivity and
     * ArchivesActivity.
     */
    private String mOrderid;


    /**
     * This list holds the family members from the last successful loadData. Its size, from 0 to 4,
     * picks the avatar layout.
     */
    List<FiveFragmentBean.ResponseBean.FamilyListBean> mFamilyList;
    Unbinder unbinder;
    /**
     * The loading dialog shared by all three GET requests. dialogShow creates it lazily, and
     * onDestroyView closes it and sets it to null so that the next view creates a fresh one.
     */
    private Dialog mWeiboDialog;
    /**
     * A single ListView inside the house-number popup is reused for two data sets. Its adapter is
     * swapped before the popup is shown, and the item listener set in onViewCreated tells the
     * cases apart by adapter type.
     */
    private ListView pop_list_view;
    /**
     * This list holds the house numbers from loadData. Entry 0 is marked selected after each
     * successful load, and initView treats it as the current address.
     */
    private List<FiveFragmentBean.ResponseBean.MenListBean> mMenList;
    /**
     * This full-screen popup lists house numbers for selection. Exactly one of the mode flags
     * above is set when it is opened, and closePopupWindow clears all of them on dismiss.
     */
    private PopupWindow popupWindow;
    private Button pop_sure;
    private View popUpView;
    private ImageView close_icon;
    private YanjiaMenpaiAdapter yanjiaMenpaiAdapter;

    /**
     * buildid and userID are read from preferences in onViewCreated, defaulting to an empty
     * string, and sent with the profile and examiner-list requests. Later preference changes are
     * picked up only when the view is created again.
     */
    private String buildid = "";
    private String userID = "";
    /**
     * 判断当前点击的是否是门牌
     */
    private boolean isSelectMP = false;
    /**
     * 判断当前点击的是否是下单
     */
    private boolean isTempOrder = false;
    /**
     * 判断当前点击的是否是验家
     */
    private boolean isTempYJ = false;
    /**
     * mFiveFragmentBean holds the last successful profile response. initView reads it and expects
     * it to be non-null, which loadData ensures by calling initView only after parsing.
     */
    private FiveFragmentBean mFiveFragmentBean;

    /**
     * 判断当前是否点击了我的档案
     */
    private boolean isArchives = false;
    /**
     * mMdata keeps the Intent passed to the most recent onActivityResult call.
     */
    private Intent mMdata;

    //拍照相关

    public static final int REQUEST_CODE_PERMISSION_STORAGE = 100;
    /**
     * Both request codes are given to AndPermission and come back to permissionListener.
     * checkPermission also takes them as its permission-type argument, so each value must stay
     * distinct.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 101;

    /**
     * 拍照
     */
    private PopupWindow popupWindow_take_photo;
    /**
     * These are the photo popup's root view and its three rows: id1 starts the camera path, id2
     * the album path, and id3 only closes the popup, as dispatched in onClick.
     */
    private View photoView;
    private TextView id1;
    private TextView id2;
    private TextView id3;

    /**
     * This listener receives AndPermission results. When permission is granted it resumes the
     * action that the request code stands for, and when it is denied it shows a toast. Codes other
     * than the two constants are ignored in both callbacks.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    // Storage permission was requested for the album, so on success the album
                    // picker opens.
                    CropImageUtils.getInstance().openAlbum(FiveFragment.this,oThis);
                    break;
                case REQUEST_CODE_PERMISSION_CAMERA:
                    // Camera permission was requested together with write-storage for taking a
                    // photo, so on success the camera opens.
                    CropImageUtils.getInstance().takePhoto(FiveFragment.this,oThis);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    Toast.makeText(oThis, "获取读取sd卡权限失败", Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_PERMISSION_CAMERA:
                    Toast.makeText(oThis, "获取拍照权限失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * mIcon_path holds the path of the latest cropped avatar, written in cropPictureFinish. The
     * handler reads it after a successful upload to display the new image, so it must be set
     * before upLoad runs.
     */
    private String mIcon_path;

    /**
     * onCreateView only inflates the layout and binds views. The rest of the setup waits for
     * onViewCreated, where the activity context is taken.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.five_layout, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * On the first call this only creates the dialog through LoadingDialog.createLoadingDialog. On
     * later calls it calls show on the kept instance, so one dialog is reused across requests
     * until onDestroyView clears the field.
     */
    private void dialogShow() {
        if (mWeiboDialog == null) {
            mWeiboDialog = LoadingDialog.createLoadingDialog(oThis);
        } else {
            mWeiboDialog.show();
        }
    }

    /**
     * The order of steps matters here: oThis has to be assigned first, because initPopViews,
     * initTakePhoto and the adapters all inflate views or build objects with it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oThis = getActivity();
        /*初始化pop*/
        initPopViews();
        /*初始化拍照*/
        initTakePhoto();

        mMenList = new ArrayList<>();
        mFamilyList = new ArrayList<>();

        // Both adapters wrap the list instances created just above. Later loads clear these lists
        // and call addAll instead of assigning new lists, so the adapters never need to be
        // rebuilt.
        adapter_menpai = new MenpaiHAdapter(oThis, mMenList);
        datas_yanjia = new ArrayList<>();
        yanjiaMenpaiAdapter = new YanjiaMenpaiAdapter(oThis, datas_yanjia);
        // One listener serves both adapters and keeps the selection single. For example, tapping
        // position 2 in a three-entry list first sets all three entries to unselected, then marks
        // entry 2 selected and redraws, which leaves the states false, false, true.
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*适配器的类型*/
                if (parent.getAdapter() instanceof MenpaiHAdapter) {
                    for (int i = 0; i < mMenList.size(); i++) {
                        mMenList.get(i).setSelect(false);
                    }
                    FiveFragmentBean.ResponseBean.MenListBean data = (FiveFragmentBean.ResponseBean.MenListBean) parent.getAdapter().getItem(position);
                    data.setSelect(true);
                    adapter_menpai.notifyDataSetChanged();
                } else if (parent.getAdapter() instanceof YanjiaMenpaiAdapter) {
                    for (int i = 0; i < datas_yanjia.size(); i++) {
                        datas_yanjia.get(i).setSelect(false);
                    }
                    YanJiaBean.ResponseBean data = (YanJiaBean.ResponseBean) parent.getAdapter().getItem(position);
                    data.setSelect(true);
                    yanjiaMenpaiAdapter.notifyDataSetChanged();
                }

            }
        });
        // These values are read after the adapters are built but before onStart, so the first
        // loadData in onStart already has them.
        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
    }


    /**
     * The profile is reloaded each time the fragment starts, so returning from screens such as
     * AddFamilyActivity or SettingActivity refreshes the counts, avatars and house numbers.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    private void initPopViews() {
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.popup_view, null);
        // The popup fills the screen and is focusable, so it takes input while shown. It is
        // dismissed through close_icon, pop_sure or closePopupWindow.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        pop_sure = (Button) popUpView.findViewById(R.id.pop_sure);
        close_icon = (ImageView) popUpView.findViewById(R.id.close_icon);
        // Closing through the icon goes through closePopupWindow, so the pending mode flag is
        // cleared and no action runs.
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        pop_list_view = (ListView) popUpView.findViewById(R.id.pop_list_view);
        // The flags are checked in a fixed order: examination, order, progress, then archives.
        // Only the one set by the opener is true, because closePopupWindow clears them all on each
        // dismiss. The loops do not stop at the first match, but the single-selection listener
        // leaves at most one entry selected.
        pop_sure.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // In examination mode, the id of the selected entry from datas_yanjia is passed to
                // getYJData, which decides between the overview page and the add page.
                if (isTempYJ) {
                    if (datas_yanjia != null) {
                        for (int i = 0; i < datas_yanjia.size(); i++) {
                            if (datas_yanjia.get(i).isSelect()) {
                                YanJiaBean.ResponseBean responseBean = datas_yanjia.get(i);
                                isTempYJ = false;
                                getYJData(responseBean.getId());
                                mTvAddresses.setText(responseBean.getAddress());
                            }
                        }
                    }
                } else if (isTempOrder) {
                    // In order mode, the selected house number's addressID goes to
                    // HardcoverActivity, and its address becomes the displayed current address.
                    if (mMenList != null) {
                        for (int i = 0; i < mMenList.size(); i++) {
                            if (mMenList.get(i).isSelect()) {
                                FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(i);
                                isTempOrder = false;
                                startActivity(new Intent(oThis, HardcoverActivity.class).putExtra("addressID", menListBean.getAddressID()));
                                mTvAddresses.setText(menListBean.getAddress());
                            }
                        }
                    }
                } else if (isSelectMP) {
                    // In progress mode, the selected house number's order id is stored in mOrderid
                    // and passed to ProgressActivity.
                    if (mMenList != null) {
                        for (int i = 0; i < mMenList.size(); i++) {
                            if (mMenList.get(i).isSelect()) {
                                FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(i);
                                isSelectMP = false;
                                mOrderid = menListBean.getOrderid();
                                startActivity(new Intent(oThis, ProgressActivity.class).putExtra("orderid", mOrderid));
                                mTvAddresses.setText(menListBean.getAddress());
                            }
                        }
                    }
                } else if (isArchives) {
                    // In archives mode, the selected house number's order id is stored in mOrderid
                    // and passed to ArchivesActivity.
                    if (mMenList != null) {
                        for (int i = 0; i < mMenList.size(); i++) {
                            if (mMenList.get(i).isSelect()) {
                                FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(i);
                                isSelectMP = false;
                                mOrderid = menListBean.getOrderid();
                                startActivity(new Intent(oThis, ArchivesActivity.class).putExtra("orderid", mOrderid));
                                mTvAddresses.setText(menListBean.getAddress());
                            }
                        }
                    }
                }
                // The popup always closes after confirming, and that also resets the flags. If no
                // entry was selected, no activity starts and the popup simply closes.
                closePopupWindow();
            }
        });
    }

    /**
     * The flags are reset only when the popup is actually showing. Calling this while the popup is
     * hidden, as onDestroyView may do, leaves them unchanged.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            isTempOrder = false;
            isTempYJ = false;
            isSelectMP = false;
            isArchives = false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // The loading dialog is shown before the request, and each callback closes it once it has
        // checked that the view still exists.
        dialogShow();
        ArrayMap<String, String> request = new ArrayMap<>();
        // The m, c and a parameters choose the server action on the shared interface endpoint.
        // This request asks for the user-center profile of userID and buildid.
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getUserInfoCenter");
        request.put("UserID", userID);
        request.put("buildingid", buildid);
        HttpTools.Get("http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // If the view has been destroyed by the time the response arrives, the callback
                // returns before touching any bound view. onDestroyView has already closed the
                // dialog in that case.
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
                    // A Code of "0" means success, and any other value shows the server's Msg
                    // text. A missing Code or Msg key makes getString throw JSONException, which
                    // is caught and logged below.
                    String code = obj.getString("Code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // The whole response string is parsed a second time with Gson into the
                        // typed bean, and the bean is kept in a field for initView.
                        mFiveFragmentBean = gson.fromJson(response, FiveFragmentBean.class);
                        FiveFragmentBean.ResponseBean responseBean = mFiveFragmentBean.getResponse();
                        if (responseBean != null) {
                            List<FiveFragmentBean.ResponseBean.MenListBean> menList = responseBean.getMenList();
                            // If the list is missing or empty, mMenList keeps the entries from the
                            // previous load, so the popup and the default address still show the
                            // old house numbers.
                            if (menList != null && menList.size() > 0) {
                                if (mMenList != null && menList != null) {
                                    //清空一次
                                    mMenList.clear();
                                }
                                mMenList.addAll(menList);
                                //打开应用的时候默认选中第一个
                                mMenList.get(0).setSelect(true);
                                // After the refill, entry 0 is preselected, so opening the
                                // house-number popup starts with the first house number checked,
                                // matching the address initView displays.
                                adapter_menpai.notifyDataSetChanged();
                            }
                            // initView runs for every successful response with a non-null body,
                            // whether or not house numbers were returned. It reads mMenList as it
                            // stands after the step above.
                            initView();
                            List<FiveFragmentBean.ResponseBean.FamilyListBean> familyList = responseBean.getFamilyList();
                            // If the family list is absent, the slot views keep whatever layout
                            // and listeners the previous load gave them.
                            if (familyList != null) {
                                if (mFamilyList != null && familyList != null) {
                                    //清空一次
                                    mFamilyList.clear();
                                }
                                // The add listeners on slots 02, 04 and 05 are cleared before the
                                // switch, so a slot that showed the add button last time does not
                                // open AddFamilyActivity once it shows a member. A size above 4
                                // matches no case and leaves the slots as they were.
                                mFamilyList.addAll(familyList);
                                //成员位不再沿用上次的添加按钮
                                show_02.setOnClickListener(null);
                                show_04.setOnClickListener(null);
                                show_05.setOnClickListener(null);
                               /*
                                 *按成员数量(0-4)显示头像和添加按钮
                                */
                                switch (mFamilyList.size()) {
                                    // One member: slot 04 shows the member and slot 02 becomes the
                                    // add button. Slots 01 and 05 are INVISIBLE, not GONE, so they
                                    // still take up layout space and the remaining slots stay in
                                    // place.
                                    case 1:
                                        FiveFragmentBean.ResponseBean.FamilyListBean data = mFamilyList.get(0);
                                        show_02.setVisibility(View.VISIBLE);
                                        avatar_02.setImageResource(R.drawable.mine_add);
                                        username_02.setText("添加成员");

                                        show_02.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(oThis, AddFamilyActivity.class));
                                            }
                                        });

                                        show_04.setVisibility(View.VISIBLE);
                                        username_04.setText(data.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_04);

                                        show_01.setVisibility(View.INVISIBLE);
                                        show_05.setVisibility(View.INVISIBLE);
                                        break;
                                    // Two members: the first goes in slot 02, the second in slot
                                    // 04, slot 05 is the add button, and slot 01 is hidden.
                                    case 2:
                                        show_05.setVisibility(View.VISIBLE);
                                        avatar_05.setImageResource(R.drawable.mine_add);
                                        username_05.setText("添加成员");

                                        show_05.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(oThis, AddFamilyActivity.class));
                                            }
                                        });

                                        FiveFragmentBean.ResponseBean.FamilyListBean data_2_1 = mFamilyList.get(0);
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_2_2 = mFamilyList.get(1);
                                        show_04.setVisibility(View.VISIBLE);
                                        username_04.setText(data_2_2.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_2_2.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_04);


                                        show_02.setVisibility(View.VISIBLE);
                                        username_02.setText(data_2_1.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_2_1.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_02);
                                        show_01.setVisibility(View.INVISIBLE);


                                        break;
                                    // Three members: the first, second and third go in slots 01,
                                    // 02 and 04 in that order, and slot 05 is the add button.
                                    case 3:
                                        show_05.setVisibility(View.VISIBLE);
                                        avatar_05.setImageResource(R.drawable.mine_add);
                                        username_05.setText("添加成员");

                                        show_05.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(oThis, AddFamilyActivity.class));
                                            }
                                        });


                                        FiveFragmentBean.ResponseBean.FamilyListBean data_3_1 = mFamilyList.get(0);
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_3_2 = mFamilyList.get(1);
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_3_3 = mFamilyList.get(2);
                                        show_04.setVisibility(View.VISIBLE);
                                        username_04.setText(data_3_3.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_3_3.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_04);


                                        show_02.setVisibility(View.VISIBLE);
                                        username_02.setText(data_3_2.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_3_2.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_02);

                                        show_01.setVisibility(View.VISIBLE);
                                        username_01.setText(data_3_1.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_3_1.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_01);
                                        break;

                                    // Four members fill slots 01, 02, 04 and 05, so no add button
                                    // is shown. The listeners cleared above keep the member slots
                                    // from opening AddFamilyActivity.
                                    case 4:
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_4_1 = mFamilyList.get(0);
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_4_2 = mFamilyList.get(1);
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_4_3 = mFamilyList.get(2);
                                        FiveFragmentBean.ResponseBean.FamilyListBean data_4_4 = mFamilyList.get(3);
                                        show_01.setVisibility(View.VISIBLE);
                                        username_01.setText(data_4_1.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_4_1.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_01);


                                        show_02.setVisibility(View.VISIBLE);
                                        username_02.setText(data_4_2.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_4_2.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_02);


                                        show_04.setVisibility(View.VISIBLE);
                                        username_04.setText(data_4_3.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_4_3.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_04);

                                        show_05.setVisibility(View.VISIBLE);
                                        username_05.setText(data_4_4.getName());
                                        Glide.with(FiveFragment.this)
                                                .load(data_4_4.getPic())
                                                .transform(new GlideCircleTransform(oThis))
                                                .into(avatar_05);

                                        break;

                                    // No members: only slot 04 is shown, as the add button, and
                                    // slots 01, 02 and 05 are hidden.
                                    case 0:
                                        show_04.setVisibility(View.VISIBLE);
                                        avatar_04.setImageResource(R.drawable.mine_add);
                                        username_04.setText("添加成员");

                                        show_04.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(oThis, AddFamilyActivity.class));
                                            }
                                        });

                                        show_01.setVisibility(View.INVISIBLE);
                                        show_02.setVisibility(View.INVISIBLE);
                                        show_05.setVisibility(View.INVISIBLE);
                                        break;
                                }
                            }
                        }
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    /**
     * 请求验家门牌号
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadYanjiaData() {
        // This fetches the house numbers available for home examination, which is a separate list
        // from mMenList. The result is then routed by count: none shows a toast, one goes straight
        // to getYJData, and two or more open the popup in examination mode.
        dialogShow();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getExaminerList");
        request.put("UserID", userID);
        request.put("buildingid", buildid);
        HttpTools.Get("http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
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
                    String code = obj.getString("Code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        YanJiaBean yanJiaBean = gson.fromJson(response, YanJiaBean.class);
                        List<YanJiaBean.ResponseBean> yanjiaList = yanJiaBean.getResponse();
                        // If the response has no list, nothing further happens: no toast, no popup
                        // and no navigation.
                        if (yanjiaList != null && datas_yanjia != null) {
                            datas_yanjia.clear();
                            datas_yanjia.addAll(yanjiaList);
                            yanjiaMenpaiAdapter.notifyDataSetChanged();
                            // Example: a response with one entry skips the popup and requests that
                            // entry's examination info right away. A response with three entries
                            // shows the popup instead.
                            if (datas_yanjia != null && datas_yanjia.size() == 0) {
                                Toast.makeText(oThis, "请绑定门牌号!", Toast.LENGTH_SHORT).show();
                            } else if (datas_yanjia != null && datas_yanjia.size() == 1) {
                                YanJiaBean.ResponseBean responseBean = datas_yanjia.get(0);
                                getYJData(responseBean.getId());
                                mTvAddresses.setText(responseBean.getAddress());
                            } else {
                                // The adapter is swapped before showing the popup, so the shared
                                // item listener sees a YanjiaMenpaiAdapter. Unlike loadData, this
                                // method does not preselect any entry, so pressing confirm without
                                // choosing one only closes the popup.
                                pop_list_view.setAdapter(yanjiaMenpaiAdapter);
                                popupWindow.showAtLocation(mLlParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                // The flag is set after the popup is shown. pop_sure reads it only
                                // when clicked, so the order of these calls does not affect which
                                // branch runs.
                                isTempYJ = true;
                            }
                        }
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    /**
     * 验家--判断请求是否需要验家（有个人信息就跳验家信息总览页,没有就跳转添加页）
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getYJData(String addressID) {
        // Requests examination info for one addressID and navigates according to avgAppraise. A
        // value above 0 opens GetYJActivity with isAddYJ set to true, while 0 or below opens
        // AddYJActivity with the whole parsed bean. For example, a value of 3 opens the overview
        // and 0 opens the add page.
        dialogShow();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getExaminerinfo");
        // Only addressID is sent here, unlike the list requests, which send UserID and buildingid.
        request.put("addressID", addressID);
        HttpTools.Get("http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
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
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        AddYJBean addYJBean = gson.fromJson(response, AddYJBean.class);
                        // A missing bean or response body just ends the flow after the dialog has
                        // closed, with no message to the user.
                        if (addYJBean != null && addYJBean.getResponse() != null) {
                            int avgAppraise = addYJBean.getResponse().getAvgAppraise();
                            if (avgAppraise > 0) {
                                oThis.startActivity(new Intent(oThis, GetYJActivity.class)
                                        .putExtra("isAddYJ", true)
                                        .putExtra("addressID", addressID));
                            } else {
                                // The parsed bean is passed as an intent extra, so AddYJBean must
                                // be Serializable or Parcelable for this putExtra overload to
                                // compile. AddYJActivity receives it already loaded and does not
                                // need to fetch it again.
                                oThis.startActivity(new Intent(oThis, AddYJActivity.class)
                                        .putExtra("addressID", addressID)
                                        .putExtra("AddYJBean", addYJBean));
                            }
                        }
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });

    }

    /**
     * This fills the header from mFiveFragmentBean, which must already hold a non-null response,
     * as loadData ensures. It sets the current address and mOrderid from entry 0, so every reload
     * overwrites an address the user chose earlier with the first house number.
     */
    private void initView() {
        FiveFragmentBean.ResponseBean response = mFiveFragmentBean.getResponse();
        //设置当前选中的门牌
        if (mMenList != null & mMenList.size() > 0) {
            FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(0);
            mOrderid = menListBean.getOrderid();
            String address = menListBean.getAddress();
            mTvAddresses.setText(address);
        }
        // The user's avatar is loaded from the response's picture with a circular transform into
        // the centre slot.
        Glide.with(this)
                .load(response.getPic())
                .transform(new GlideCircleTransform(oThis))
                .into(avatar_03);
        username_03.setText(response.getName());
        mTvMessage.setText(response.getMsgNum());
        mTvShoppingCart.setText(response.getCarNum());
    }

    /**
     * Popups and the dialog are closed along with the view so that they do not outlive it. Setting
     * mWeiboDialog to null makes the next dialogShow build a new dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        closePopupWindow();
        LoadingDialog.closeDialog(mWeiboDialog);
        mWeiboDialog = null;
    }

    /**
     * 初始化拍照
     */
    private void initTakePhoto() {
        // Builds the photo popup once per view. It is full screen and focusable, and all three
        // rows route to this fragment's onClick.
        photoView = LayoutInflater.from(oThis).inflate(R.layout.take_photo_view, null);
        popupWindow_take_photo = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_take_photo.setFocusable(true);
        popupWindow_take_photo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        id1 = (TextView) photoView.findViewById(R.id.id1);
        id2 = (TextView) photoView.findViewById(R.id.id2);
        id3 = (TextView) photoView.findViewById(R.id.id3);
        id1.setOnClickListener(this);
        id2.setOnClickListener(this);
        id3.setOnClickListener(this);
    }

    /**
     * For the entries that need a house number (acv_one, acv_four and acv_seven), an empty
     * mMenList shows a toast, a single entry is used directly, and two or more open the shared
     * popup with the matching mode flag. The other entries open their activities unconditionally.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.acv_five, R.id.acv_one, R.id.acv_two, R.id.acv_three, R.id.acv_four, R.id.acv_six, R.id.acv_seven, R.id.all_activity, R.id.btn_settting, R.id.ll_shopping_cart, R.id.ll_message, R.id.ll_addresses, R.id.avatar_03})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar_03:
                // A tap on the avatar only opens the photo source chooser. The upload starts
                // later, from onActivityResult.
                popupWindow_take_photo.showAtLocation(mLlParent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.all_activity:
                oThis.startActivity(new Intent(oThis, ActivityActivity.class));
                break;
            case R.id.btn_settting:
                oThis.startActivity(new Intent(oThis, SettingActivity.class));
                break;
            case R.id.ll_shopping_cart:
                oThis.startActivity(new Intent(oThis, ShopCartActivity.class));
                break;
            case R.id.ll_message:
                oThis.startActivity(new Intent(oThis, MessageActivity.class));
                break;
            case R.id.acv_five:
                oThis.startActivity(new Intent(oThis, AboutYiJiaActivity.class));
                break;
            // The order entry passes the house number's addressID, not its order id, to
            // HardcoverActivity.
            case R.id.acv_one:
                if (mMenList != null && mMenList.size() == 0) {
                    Toast.makeText(oThis, "请绑定门牌号!", Toast.LENGTH_SHORT).show();
                } else if (mMenList != null && mMenList.size() == 1) {
                    FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(0);
                    startActivity(new Intent(oThis, HardcoverActivity.class).putExtra("addressID", menListBean.getAddressID()));
                    mTvAddresses.setText(menListBean.getAddress());
                } else {
                    // The menpai adapter is set again here, because an examination popup may have
                    // left YanjiaMenpaiAdapter on the shared list view.
                    pop_list_view.setAdapter(adapter_menpai);
                    popupWindow.showAtLocation(mLlParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    isTempOrder = true;
                }
                break;
            case R.id.acv_two:
                oThis.startActivity(new Intent(oThis, HouseOrderActivity.class));
                break;
            // Examination does not use mMenList. It asks the server for its own list first, and
            // loadYanjiaData then decides between direct navigation and the popup.
            case R.id.acv_three:
                /* 验家 */
                loadYanjiaData();
                break;
            // The progress entry stores the order id in mOrderid before starting ProgressActivity,
            // the same way pop_sure does in its progress mode.
            case R.id.acv_four:
                if (mMenList != null && mMenList.size() == 0) {
                    Toast.makeText(oThis, "请绑定门牌号!", Toast.LENGTH_SHORT).show();
                } else if (mMenList != null && mMenList.size() == 1) {
                    FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(0);
                    mOrderid = menListBean.getOrderid();
                    startActivity(new Intent(oThis, ProgressActivity.class).putExtra("orderid", mOrderid));
                    mTvAddresses.setText(menListBean.getAddress());
                } else {
                    pop_list_view.setAdapter(adapter_menpai);
                    popupWindow.showAtLocation(mLlParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    isSelectMP = true;
                }
                break;
            case R.id.acv_six:
                oThis.startActivity(new Intent(oThis, FamilyActivity.class));
                break;
            // The archives entry follows the same three-way choice, and sends the order id to
            // ArchivesActivity.
            case R.id.acv_seven:
                /* 我的档案 */
                if (mMenList != null && mMenList.size() == 0) {
                    Toast.makeText(oThis, "请绑定门牌号!", Toast.LENGTH_SHORT).show();
                } else if (mMenList != null && mMenList.size() == 1) {
                    FiveFragmentBean.ResponseBean.MenListBean menListBean = mMenList.get(0);
                    mOrderid = menListBean.getOrderid();
                    oThis.startActivity(new Intent(oThis, ArchivesActivity.class).putExtra("orderid", mOrderid));
                    mTvAddresses.setText(menListBean.getAddress());
                } else {
                    pop_list_view.setAdapter(adapter_menpai);
                    popupWindow.showAtLocation(mLlParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    isArchives = true;
                }
                break;
        }
    }

    /**
     * Handles the photo popup rows. On Android M and above, the capture and album actions go
     * through checkPermission. Below M, runtime permission requests do not exist, so
     * CropImageUtils is called directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查权限
                    checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                } else {
                    CropImageUtils.getInstance().takePhoto(FiveFragment.this,oThis);
                }
                // The chooser closes as soon as the action or permission request has started. It
                // does not wait for the permission result, which arrives later in
                // permissionListener.
                closePhotoPop();
                break;
            case R.id.id2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查权限
                    checkPermission(REQUEST_CODE_PERMISSION_STORAGE);
                } else {
                    CropImageUtils.getInstance().openAlbum(FiveFragment.this,oThis);
                }
                closePhotoPop();
                break;
            case R.id.id3:
                closePhotoPop();
                break;
        }
    }

    /**
     * Dismisses the photo popup only if it is currently showing, so calling it repeatedly is
     * harmless.
     */
    private void closePhotoPop() {
        if (popupWindow_take_photo != null && popupWindow_take_photo.isShowing()) {
            popupWindow_take_photo.dismiss();
        }
    }

    /**
     * 检查权限并执行指定的回调
     * <p>
     * permissionType 权限类型
     */
    public void checkPermission(int permissionType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (permissionType) {
                case REQUEST_CODE_PERMISSION_STORAGE://获取读取sd卡权限
                    // If read permission is already held, the album opens immediately. Otherwise
                    // the request goes out and permissionListener finishes the job.
                    if (!AndPermission.hasPermission(oThis, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AndPermission.with(oThis)
                                .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .callback(permissionListener)
                                .start();
                    } else {
                        CropImageUtils.getInstance().openAlbum(FiveFragment.this,oThis);
                    }
                    break;
                case REQUEST_CODE_PERMISSION_CAMERA://获取拍照权限
                    // hasPermission is given both permissions here, so lacking either one triggers
                    // a request for both.
                    if (!AndPermission.hasPermission(oThis, Manifest.permission.CAMERA, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE)) {
                        AndPermission.with(oThis)
                                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .callback(permissionListener)
                                .start();
                    } else {
                        CropImageUtils.getInstance().takePhoto(FiveFragment.this,oThis);
                    }
                    break;
            }
        }
    }

    /**
     * CropImageUtils decodes the result and drives a chain of steps: a captured photo or picked
     * image is sent to cropping, and the cropped file is then saved and uploaded. Each step comes
     * back through this method as a new activity result.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMdata = data;
        CropImageUtils.getInstance().onActivityResult(oThis, this, requestCode, resultCode, data,
                new CropImageUtils.OnResultListener() {
                    @Override
                    public void takePhotoFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(FiveFragment.this,path,oThis);
                    }
                    @Override
                    public void selectPictureFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(FiveFragment.this,path,oThis);
                    }
                    @Override
                    public void cropPictureFinish(String path) {
                        // The cropped path is stored under user_icon_file_path and read back into
                        // mIcon_path, which the handler later loads into avatar_03.
                        PreferenceUtil.setPrefString(oThis, "user_icon_file_path", path);
                        mIcon_path = PreferenceUtil.getPrefString(oThis, "user_icon_file_path", "");
                        if (mIcon_path != null ) {
                            // The upload runs only if the cropped file exists on disk, so a
                            // missing file ends the flow without any message.
                            if (isFileExist(mIcon_path)) {
                                upLoad(mIcon_path);
                            }
                        }
                    }
                });
    }

    /**
     * 异步上传用户头像
     */
    private void upLoad(String path) {
        // Builds a multipart form with the image under the part name image and the stored UserID.
        // The filename sent is always test.jpg, whatever the local path is.
        File file = new File(path);//filePath 图片路径
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "test.jpg", fileBody)
                .addFormDataPart("UserID", PreferenceUtil.getPrefString(oThis, "UserID", ""))
                .build();
        // The action parameters are in the query string here, while the form body carries the
        // image and user id.
        Request request = new Request.Builder()
                .url("http://admin.app.example/interface/interface.php?m=API&c=Setting&a=uheadimg")
                .post(requestBody)
                .build();
        // A new client is built for each upload, with 10-second connect and read timeouts. Cookies
        // come from a PersistentCookieStore over the activity context, so cookies kept in that
        // store are sent with the upload.
        CookieJarImpl cookieJar1 = new CookieJarImpl(new PersistentCookieStore(oThis));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new MyLog())
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                //其他配置
                .cookieJar(cookieJar1)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .build();
        // enqueue runs the call asynchronously and calls back on an OkHttp worker thread, so
        // results go to handler as Message objects instead of touching views here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 回调在子线程，交给主线程显示提示
                Message msg = new Message();
                // what 10 marks a failure. handleMessage treats any what other than 0 as a failure
                // and shows msg.obj as its text.
                msg.obj = "上传失败~";
                msg.what = 10;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is read into res and used for both
                    // logging and parsing.
                    String res = response.body().string();
                    Log.e("info_error", res);
                    JSONObject object = new JSONObject(res);
                    // compareTo returns 0 only for an identical string, so this is a success check
                    // on Code "0". On success, what 0 is posted with the server's Msg; otherwise
                    // what 10 is posted with the same field.
                    if (object.getString("Code").compareTo("0") == 0) {
                        Message msg = new Message();
                        msg.obj = object.getString("Msg");
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.obj = object.getString("Msg");
                        msg.what = 10;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON or lacks Code or Msg, no message is posted, so
                    // the user sees no toast for that upload.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Handler is built at field initialisation and bound to the Looper of the thread that
     * creates the fragment. handleMessage touches views, so that must be the UI thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The success toast appears even when the view is gone. The avatar reload happens only
            // while the view exists, because avatar_03 is unbound after onDestroyView.
            if (msg.what == 0) {
                Toast.makeText(oThis, "头像上传成功！", Toast.LENGTH_SHORT).show();
                if (getView() == null) {
                    return false;
                }
                //读取上传成功后的新的头像显示
                File file = new File(mIcon_path);
                // The local cropped file is shown instead of reloading the profile, so the new
                // avatar appears without another request.
                Glide.with(FiveFragment.this)
                        .load(file)
                        .transform(new GlideCircleTransform(oThis))
                        .into(avatar_03);
            } else {
                Toast.makeText(oThis, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            // Returning false tells Handler that the message was not fully consumed, so it also
            // calls its own handleMessage, which is not overridden here.
            return false;
        }
    });

    /**
     * 判断文件路径是否存在
     */
    public static boolean isFileExist(String icon_path) {
        // This returns whether the path names an existing file or directory. It is used to skip
        // uploading when cropping produced no file.
        File file = new File(icon_path);
        return file.exists();
    }
}
