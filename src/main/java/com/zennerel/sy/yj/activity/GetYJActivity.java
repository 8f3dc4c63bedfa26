/*
 * Shows a rating screen for one address: five star images for an average score, a two-column grid
 * of result items, and a popup that shares a web page about the same address to a chat or to
 * moments. onCreate binds views, builds the share popup and the grid adapter over the shared list
 * mData, and then fills that list either from a bean passed in the intent or from a server
 * request. Both paths replace the contents of mData in place, so the adapter, which holds that
 * same list, sees the new items. Both then call initView to paint the stars from the response's
 * average. mAddressID feeds both the request and the shared link.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.AddYJBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.GetYJAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYJActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_star_one)
    ImageView mIvStarOne;
    @BindView(R.id.iv_star_two)
    ImageView mIvStarTwo;
    @BindView(R.id.iv_star_three)
    ImageView mIvStarThree;
    @BindView(R.id.iv_star_four)
    ImageView mIvStarFour;
    @BindView(R.id.iv_star_five)
    ImageView mIvStarFive;
    @BindView(R.id.tv_el)
    TextView mTvEl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Activity context, used to inflate the popup, build the layout manager and adapter, and show
     * toasts; it must be set before initPopViews and initRecyclerView run.
     */
    private Context oThis;
    /**
     * The one list the adapter is built on; it is filled and cleared in place and never reassigned
     * after onCreate, so the adapter keeps showing its current contents.
     */
    private List<AddYJBean.ResponseBean.JavaBean> mData;
    private GetYJAdapter mGetYJAdapter;
    /**
     * Read by initView for the average rating; set from either the intent bean or the parsed
     * server response.
     */
    private AddYJBean.ResponseBean mResponse;
    private AddYJBean mAddYJBean;
    /**
     * Taken from the intent in both branches and used as the request parameter and as the query
     * value of the shared link; null if the extra is missing.
     */
    private String mAddressID;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.parent)
    LinearLayout mParent;
    /**
     * Created once in initPopViews. The share click shows it, and it is dismissed after a share
     * choice or in onDestroy.
     */
    private PopupWindow popupWindow;
    private View popUpView;
    private AutoLinearLayout ll_wx;
    private AutoLinearLayout ll_pyq;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_yj);
        // Binding must happen before any bound field is used, such as mTvTitle on the next line.
        ButterKnife.bind(this);
        mTvTitle.setText("验家");
        oThis = GetYJActivity.this;
        mData = new ArrayList<>();
        initPopViews();
        // Defaults to true, so an intent without this extra loads the data from the server.
        boolean isAddYJ = getIntent().getBooleanExtra("isAddYJ", true);
        // The adapter is created before either branch so the request callback can notify it. In
        // the intent branch, items are added before the first layout, so no notify is needed
        // there.
        initRecyclerView();
        if (isAddYJ){
            mAddressID = getIntent().getStringExtra("addressID");
            getYJData();

        }else {
            mAddressID = getIntent().getStringExtra("addressID");
            // Intent branch: no request is made, and the whole bean must arrive serialized under
            // the "AddYJBean" key.
            mAddYJBean = (AddYJBean) getIntent().getSerializableExtra("AddYJBean");
            mResponse = mAddYJBean.getResponse();
            if (mAddYJBean != null) {
                if (mAddYJBean.getResponse() != null) {
                    if (mAddYJBean.getResponse().getJava() != null) {
                        List<AddYJBean.ResponseBean.JavaBean> java = mAddYJBean.getResponse().getJava();
                        if (mData != null) {
                            mData.clear();
                            mData.addAll(java);
                        }
                        // Reached only when the bean, its response and its item list are all
                        // non-null; otherwise the stars keep whatever the layout gives them.
                        initView();
                    }
                }
            }
        }
    }

    /**
     * Maps the average score to that many leading filled stars (star_sl_big), with the rest empty
     * (star_nl_big). For example, 3 fills stars one to three and leaves four and five empty. Any
     * value outside 1 to 5, including 0, falls to default and changes no star.
     */
    private void initView() {
        int avgAppraise = mResponse.getAvgAppraise();
        switch (avgAppraise) {
            case 1:
                mIvStarOne.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarTwo.setBackgroundResource(R.drawable.star_nl_big);
                mIvStarThree.setBackgroundResource(R.drawable.star_nl_big);
                mIvStarFour.setBackgroundResource(R.drawable.star_nl_big);
                mIvStarFive.setBackgroundResource(R.drawable.star_nl_big);
                break;
            case 2:
                mIvStarOne.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarTwo.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarThree.setBackgroundResource(R.drawable.star_nl_big);
                mIvStarFour.setBackgroundResource(R.drawable.star_nl_big);
                mIvStarFive.setBackgroundResource(R.drawable.star_nl_big);
                break;
            case 3:
                mIvStarOne.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarTwo.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarThree.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarFour.setBackgroundResource(R.drawable.star_nl_big);
                mIvStarFive.setBackgroundResource(R.drawable.star_nl_big);
                break;
            case 4:
                mIvStarOne.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarTwo.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarThree.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarFour.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarFive.setBackgroundResource(R.drawable.star_nl_big);
                break;
            case 5:
                mIvStarOne.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarTwo.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarThree.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarFour.setBackgroundResource(R.drawable.star_sl_big);
                mIvStarFive.setBackgroundResource(R.drawable.star_sl_big);
                break;
            default:
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getYJData() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("m", "API");
        params.put("c", "Setting");
        params.put("a", "getExaminerinfo");
        params.put("addressID", mAddressID);
        String url = "http://admin.service.example/interface/interface.php";
        HttpTools.Get(this, url, params).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed first, so it goes away whatever the reply contains.
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A "Code" of "0" means success; any other code shows the server's "Msg" as a
                    // toast. A missing key throws JSONException, which is caught below.
                    String code = obj.getString("Code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // Gson parses the whole body again into the bean; the JSONObject above is
                        // only used to read the code and message.
                        mAddYJBean = gson.fromJson(response, AddYJBean.class);
                        mResponse = mAddYJBean.getResponse();
                        if (mAddYJBean != null) {
                            if (mAddYJBean.getResponse() != null) {
                                if (mAddYJBean.getResponse().getJava() != null) {
                                    List<AddYJBean.ResponseBean.JavaBean> java = mAddYJBean.getResponse().getJava();
                                    if (mData != null) {
                                        mData.clear();
                                        mData.addAll(java);
                                        // Needed here because the adapter has already laid out the
                                        // list while it was empty.
                                        mGetYJAdapter.notifyDataSetChanged();
                                    }
                                    initView();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, with no toast, so the screen
                    // stays empty.
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    private void initRecyclerView() {
        // Two columns, scrolling vertically; the adapter receives the same mData reference that
        // later updates write into.
        GridLayoutManager lm = new GridLayoutManager(oThis, 2);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        mGetYJAdapter = new GetYJAdapter(oThis, mData);
        mRv.setAdapter(mGetYJAdapter);
    }

    /**
     * Both back views close the screen; the share row opens the popup anchored at the bottom of
     * the root layout.
     */
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_share:
                popupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Inflates the share layout once. The popup fills the screen and is focusable, so it takes key
     * input while shown. Each share choice performs the share and then closes the popup.
     */
    private void initPopViews() {
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.share_layout, null);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        ll_wx = (AutoLinearLayout) popUpView.findViewById(R.id.ll_wx);
        ll_pyq = (AutoLinearLayout) popUpView.findViewById(R.id.ll_pyq);
        ll_wx.setOnClickListener(new View.OnClickListener() {//分享微信
            @Override
            public void onClick(View v) {
                shareWX();
                closePopupWindow();
            }
        });
        ll_pyq.setOnClickListener(new View.OnClickListener() {//分享朋友圈
            @Override
            public void onClick(View v) {
                sharePYQ();
                closePopupWindow();
            }
        });
    }

    private void closePopupWindow() {
        // The guard makes the call a no-op when the popup was never shown or is already dismissed,
        // which lets onDestroy call it unconditionally.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a web-page share with the app logo bitmap, a title, a text and a link carrying
     * mAddressID, then sends it to the WechatMoments platform. The logo is decoded again on each
     * call. All listener callbacks are empty, so success, failure and cancel are not reported to
     * the user.
     */
    private void sharePYQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        Bitmap logo = BitmapFactory.decodeResource(getResources(),
                R.mipmap.logo);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageData(logo);
        sp.setText("示例家装");
        sp.setTitle("示例家装验家分享");
        // 网页路径
        sp.setUrl("http://staff.service.example/H5/fenxiang/fenxiang.html?addressID=" + mAddressID);
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        // 设置分享事件回调
        weixin.setPlatformActionListener(new PlatformActionListener() {
            //回调信息，微信分享成功回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            //失败回调
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 执行分享
        weixin.share(sp);
    }

    /**
     * Uses the same share parameters as sharePYQ; only the target platform differs, Wechat instead
     * of WechatMoments.
     */
    private void shareWX() {
        Platform.ShareParams sp = new Platform.ShareParams();
        Bitmap logo = BitmapFactory.decodeResource(getResources(),
                R.mipmap.logo);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageData(logo);
        sp.setText("示例家装");
        sp.setTitle("示例家装验家分享");
        // 网页路径
        sp.setUrl("http://staff.service.example/H5/fenxiang/fenxiang.html?addressID=" + mAddressID);

        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);

        // 设置分享事件回调
        weixin.setPlatformActionListener(new PlatformActionListener() {
            //回调信息，微信分享成功回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            //失败回调
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 执行分享
        weixin.share(sp);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing so it does not stay attached to a destroyed
        // activity's window.
        closePopupWindow();
    }
}
