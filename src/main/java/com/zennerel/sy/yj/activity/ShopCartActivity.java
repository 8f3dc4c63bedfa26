/*
 * Shows the user's shopping cart, lets them tick lines, and drives checkout through an address
 * popup to a payment screen. Each time the screen starts, the cart is reloaded into mMenList,
 * which the cart adapter displays. Ticks arrive as IsSelectEvent over EventBus or through the
 * select-all box, and each one recomputes the total with getMoney. Submitting joins the selected
 * line IDs and quantities into CarID and num, fetches entries with address IDs into mDatas and
 * opens the popup; confirming there picks addressID and calls settleAccounts, whose reply starts
 * PaymentActivity. Every server call is a GET with m, c and a parameters, is treated as success
 * only when Code is "0", and otherwise shows the server's Msg.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.MenPaiBean;
import com.zennerel.sy.yj.Bean.ShopCartBean;
import com.zennerel.sy.yj.EventBus.IsSelectEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.DetailMPAdapter;
import com.zennerel.sy.yj.adapter.ShopCartAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.DelListView.DelListView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in initListView as the menu-item listener of the DelListView, and in initEvent as the
 * click listener of the select-all box.
 */
public class ShopCartActivity extends BaseActivity implements DelListView.OnMenuItemClickListener, View.OnClickListener {

    @BindView(R.id.fl_back)
    FrameLayout    mFlBack;
    @BindView(R.id.ib_back)
    ImageButton    mIbBack;
    @BindView(R.id.tv_title)
    TextView       mTvTitle;
    @BindView(R.id.rv)
    DelListView    mRv;
    @BindView(R.id.cb_all)
    CheckBox       mCbAll;
    @BindView(R.id.tv_total_num)
    TextView       mTvTotalNum;
    @BindView(R.id.tv_total)
    TextView       mTvTotal;
    @BindView(R.id.bt_submit)
    Button         mBtSubmit;
    @BindView(R.id.parent)
    FrameLayout    mParent;
    /**
     * Last total written by getMoney; it goes out as the "money" extra to the address and payment
     * screens, so it reflects the selection at the most recent recalculation.
     */
    private double money;
    /**
     * Popup entries; the same list object is cleared and refilled by getMenPaiList, and item taps
     * keep exactly one entry selected.
     */
    private List<MenPaiBean.ResponseBean>              mDatas;
    private DetailMPAdapter                            adapter_menpai;
    private ListView                                   pop_list_view;
    private PopupWindow                                popupWindow;
    private View                                       popUpView;
    private ImageView                                  close_icon;
    private Button                                     pop_sure;
    private Context oThis;
    private String         userID    = "";
    private String         buildid   = "";
    /**
     * CarID and num are semicolon-joined, index-aligned lists of the selected lines' IDs and
     * quantities, rebuilt on every submit press.
     */
    private String         CarID     = "";
    private String         addressID = "";
    private String         num       = "";
    private AutoRelativeLayout mAddRl;
    private ShopCartBean mShopCartBean;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // mDatas must exist before adapter_menpai is built over it, and oThis must be set before
        // initPopViews inflates with it.
        mDatas = new ArrayList<>();
        oThis = this;
        initPopViews();
        // Created before initView so initListView hands the cart adapter a non-null list.
        mMenList = new ArrayList<>();
        adapter_menpai = new DetailMPAdapter(oThis, mDatas);
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every entry before marking the tapped one keeps the selection single,
                // so the confirm loop finds at most one selected address after a tap.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setSelect(false);
                }
                ((MenPaiBean.ResponseBean)parent.getAdapter().getItem(position)).setSelect(true);
                adapter_menpai.notifyDataSetChanged();
            }
        });
        // Read once per creation; preference changes made while this screen lives are not picked
        // up.
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        initView();
        initEvent();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the cart every time the screen becomes
        // visible again, for example after coming back from the address or payment screen.
        loadData();
    }

    private void initPopViews() {
        // The popup is inflated once and reused for every checkout; only the contents of its list
        // change between uses.
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.five_popup_view, null);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        pop_sure = (Button) popUpView.findViewById(R.id.pop_sure);
        mAddRl = (AutoRelativeLayout) popUpView.findViewById(R.id.rl);
        mAddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-address screen receives the whole pending checkout (line IDs,
                // quantities, total) with the same PayTP and TP values that settleAccounts sends.
                oThis.startActivity(new Intent(oThis, NewAddressActivity.class)
                        .putExtra("money", money)
                        .putExtra("isShopCart", true)
                        .putExtra("CarID", CarID)
                        .putExtra("num", num)
                        .putExtra("PayTP", "3")
                        .putExtra("TP", "2"));
                closePopupWindow();
            }
        });
        close_icon = (ImageView) popUpView.findViewById(R.id.close_icon);
        close_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        pop_list_view = (ListView) popUpView.findViewById(R.id.pop_list_view);
        pop_sure.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api=Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                // addressID only changes when an entry is selected. If more than one is selected,
                // the last one wins. With an empty list it stays empty, as getMenPaiList() clears
                // it.
                if (mDatas != null) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).isSelect()) {
                            addressID = mDatas.get(i).getAddressID();
                        }
                    }
                }

                // No request goes out without an address; the popup closes in both branches.
                if (TextUtils.isEmpty(addressID)) {
                    Toast.makeText(oThis, "请先添加收货地址", Toast.LENGTH_SHORT).show();
                } else {
                    settleAccounts();
                }

                closePopupWindow();
            }
        });
    }

    @RequiresApi(api=Build.VERSION_CODES.KITKAT)
    private void settleAccounts() {
        // Sends the joined CarID and num strings with the chosen address, building and user; on
        // success the Response string is forwarded unchanged as the Sid extra.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("m", "API");
        maps.put("c", "Setting");
        maps.put("a", "carSubToPay");
        maps.put("CarID", CarID);
        maps.put("addressID", addressID);
        maps.put("num", num);
        maps.put("houseid", buildid);
        maps.put("UserID", userID);
        HttpTools.Get(this, "https://backend.example/interface/interface.php", maps).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading dialog is closed on both error and response, so it does not stay up
                // after any reply.
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Code "0" is the only success value checked; any other code just shows the
                    // server's Msg.
                    if (obj.getString("Code").equals("0")) {
                        String Sid = obj.getString("Response");
                        oThis.startActivity(new Intent(oThis, PaymentActivity.class)
                                .putExtra("money", money)
                                .putExtra("PayTP", "3")
                                .putExtra("TP", "2")
                                .putExtra("Sid", Sid));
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

    private void closePopupWindow() {
        // Dismisses only when the popup is showing, so callers need not check its state first.
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
        }
    }

    private void initEvent() {
        mCbAll.setOnClickListener(this);
    }

    private List<ShopCartBean.ResponseBean> mMenList;
    private ShopCartAdapter mShopCartAdapter;

    @RequiresApi(api=Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // Fetches the whole cart for userID; the reply is parsed twice, first as a JSONObject to
        // read Code, then with Gson into ShopCartBean.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("m", "API");
        maps.put("c", "Setting");
        maps.put("a", "getusercarlist");
        maps.put("UserID", userID);
        HttpTools.Get(this, "https://backend.example/interface/interface.php", maps).execute(new StringCallback() {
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
                        mShopCartBean = gson.fromJson(response, ShopCartBean.class);
                        if (mShopCartBean != null) {
                            List<ShopCartBean.ResponseBean> cartItems = mShopCartBean.getResponse();
                            if (cartItems != null) {
                                if (mMenList != null) {
                                    // The list object given to mShopCartAdapter in initListView is
                                    // refilled in place rather than reassigned.
                                    mMenList.clear();
                                }
                                mMenList.addAll(cartItems);
                                mShopCartAdapter.notifyDataSetChanged();
                                // The reloaded lines arrive unselected.
                                mCbAll.setChecked(false);
                                // The total is recomputed from the fresh lines; with nothing
                                // selected getMoney returns 0.0 and the label reads "¥0.0".
                                mTvTotalNum.setText("¥" + getMoney());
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

    private void initView() {
        mTvTitle.setText("购物车");
        Drawable drawable = getResources().getDrawable(R.drawable.cart);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed to 70 by 70
        // pixels first; left unset, the icon would have zero size.
        drawable.setBounds(0, 0, 70, 70);
        mCbAll.setCompoundDrawables(drawable, null, null, null);

        initListView();
    }

    private void initListView() {
        mRv.setOnMenuItemClickListener(this);
        mShopCartAdapter = new ShopCartAdapter(oThis, mMenList);
        mRv.setAdapter(mShopCartAdapter);
    }

    @RequiresApi(api=Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.fl_back, R.id.ib_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();

                break;
            case R.id.bt_submit:
                // Both are reset first so selections from an earlier attempt do not carry over
                // into this one.
                CarID = "";
                num = "";
                if (mMenList != null) {
                    // Walks the lines in list order and appends each selected one; selected lines
                    // with IDs 7 and 9 and quantities 1 and 3 give CarID "7;9" and num "1;3", so
                    // position k in both strings refers to the same line.
                    for (int i = 0; i < mMenList.size(); i++) {
                        if (mMenList.get(i).isSelected()) {
                            ShopCartBean.ResponseBean responseBean = mMenList.get(i);
                            if (CarID.length() == 0) {
                                CarID = responseBean.getID();
                            } else {
                                CarID = CarID + ";" + responseBean.getID();
                            }

                            if (num.length() == 0) {
                                num = responseBean.getNum();
                            } else {
                                num = num + ";" + responseBean.getNum();
                            }
                        }
                    }
                }
                // With nothing selected a toast is shown and no request is made.
                if (TextUtils.isEmpty(CarID)) {
                    Toast.makeText(oThis, "请先选中商品", Toast.LENGTH_SHORT).show();
                } else {
                    // The address list comes first; checkout itself happens only after the user
                    // confirms in the popup.
                    getMenPaiList();
                }

                break;
        }
    }

    @RequiresApi(api=Build.VERSION_CODES.KITKAT)
    private void getMenPaiList() {
        // Fetches the entries, with their address IDs, for this user and building to offer in the
        // popup.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("m", "API");
        maps.put("c", "Server");
        maps.put("a", "getusernum");
        maps.put("UserID", userID);
        maps.put("BuildingID", buildid);
        HttpTools.Get(this, "https://backend.example/interface/interface.php", maps).execute(new StringCallback() {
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
                        MenPaiBean menPaiBean = gson.fromJson(response, MenPaiBean.class);
                        List<MenPaiBean.ResponseBean> menPaiList = menPaiBean.getResponse();
                        if (menPaiList != null && menPaiList.size() > 0) {
                            if (mDatas != null) {
                                mDatas.clear();
                            }
                            mDatas.addAll(menPaiList);
                            // Preselecting the first entry lets a confirm press without any tap
                            // use it.
                            mDatas.get(0).setSelect(true);
                            adapter_menpai.notifyDataSetChanged();
                            // The adapter is attached only once a non-empty list has arrived;
                            // later calls attach it again.
                            pop_list_view.setAdapter(adapter_menpai);
                        } else if (mDatas != null) {
                            // Clearing the list and addressID makes confirm show the add-address
                            // toast instead of reusing an address from an earlier attempt.
                            mDatas.clear();
                            adapter_menpai.notifyDataSetChanged();
                            addressID = "";
                        }

                        // The popup opens for any Code "0" reply, even with no entries, so the
                        // add-address row is still reachable.
                        popupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMenuItemClick(int position) {
        deleteShop(position);
    }

    @RequiresApi(api=Build.VERSION_CODES.KITKAT)
    private void deleteShop(int position) {
        // The item is captured before the request and removed later by object, not by position.
        final ShopCartBean.ResponseBean item = mMenList.get(position);
        // This local CarID shadows the field, so a delete leaves the IDs collected for checkout
        // untouched.
        String CarID = item.getID();

        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("m", "API");
        maps.put("c", "Setting");
        maps.put("a", "userCarDel");
        maps.put("CarID", CarID);
        HttpTools.Get(this, "https://backend.example/interface/interface.php", maps).execute(new StringCallback() {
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
                        // The line is dropped only after the server confirms, and the total is
                        // recomputed because the deleted line may have been selected.
                        mMenList.remove(item);
                        mShopCartAdapter.notifyDataSetChanged();
                        mTvTotalNum.setText("¥" + getMoney());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IsSelectEvent event) {
        boolean selected = event.isSelected();
        if (selected) {
            //要求订单菜单中的商品都是选中状态，才将全选状态变为true
            for (ShopCartBean.ResponseBean bean : mMenList) {
                // The total is refreshed inside the loop, so it is already current when the loop
                // returns on the first unselected line; with an empty cart the loop never runs and
                // the box is checked without a total update.
                mTvTotalNum.setText("¥" + getMoney());
                if (!bean.isSelected()) {
                    return;
                }
            }
            mCbAll.setChecked(true);
        } else {
            // Any line being unselected clears the select-all box.
            mCbAll.setChecked(selected);
            mTvTotalNum.setText("¥" + getMoney());
        }
    }

    //注销 EventBus
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering to,
        // and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // When the click handler runs, isChecked already holds the new state; it is copied to
        // every line before the redraw and the total update.
        boolean checked = mCbAll.isChecked();

        for (ShopCartBean.ResponseBean responseBean : mMenList) {
            responseBean.setSelected(checked);
        }
        mShopCartAdapter.notifyDataSetChanged();
        mTvTotalNum.setText("¥" + getMoney());
    }

    /**
     * Sums quantity times unit price over the selected lines, storing the result in money as well
     * as returning it; num "2" at price "12.5" plus num "3" at price "4" gives 25.0 + 12.0 = 37.0.
     * A non-numeric price or num makes parseDouble or parseInt throw NumberFormatException.
     */
    public double getMoney() {
        // Reset first so each call recomputes from scratch instead of adding to the previous
        // total.
        money = 0;
        for (ShopCartBean.ResponseBean bean : mMenList) {
            if (bean.isSelected()) {
                String price = bean.getShopInfo().getPrice();
                double sellPrice = Double.parseDouble(price);
                money += Integer.parseInt(bean.getNum()) * sellPrice;
            }
        }
        return money;
    }
}
