/*
 * Shows one furniture item's detail screen and lets the user add it to the cart or buy it at once.
 * onCreate reads the furnitureid extra and the saved houseID and UserID preferences, then loadData
 * fetches the item. When the response parses, initView fills the image, the title-and-price header
 * and the list. Until then mFurnitPagDetBean stays null, which is why the cart and buy actions
 * return early. Buying fetches entries into mMenList and shows them in a full-screen popup;
 * confirming calls submitAddress with each selected entry's address and, on success, opens
 * HouseOrderActivity.
 */
package com.zennerel.sy.yj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.FurnitPagDetBean;
import com.zennerel.sy.yj.Bean.MenPaiBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.DetailMPAdapter;
import com.zennerel.sy.yj.adapter.FurnitPagDetAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.YLListView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FurnitPagDetActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.listview)
    YLListView mListview;
    /**
     * Parsed item response, null until loadData gets Code "0"; its id is read by the add-address
     * row, submitAddress, addShopCart and getMenPaiList.
     */
    private FurnitPagDetBean mFurnitPagDetBean;
    /**
     * Header views are not bound by ButterKnife; initView finds them in the inflated header
     * layout.
     */
    TextView mTvTitle;
    TextView mTvPrice;
    private Context oThis;
    @BindView(R.id.parent)
    AutoFrameLayout mParent;
    private String mFurnitureid;
    /**
     * Both default to "" and are replaced from preferences in onCreate before any request is
     * built.
     */
    private String userID = "";
    private String buildid = "";

    private View popUpView;
    private PopupWindow popupWindow;

    private ImageView close_icon;
    private Button pop_sure;
    private DetailMPAdapter adapter_menpai;
    /**
     * Backing list for adapter_menpai, created once in onCreate; getMenPaiList refills it in place
     * so the adapter keeps the same reference.
     */
    private List<MenPaiBean.ResponseBean> mMenList;
    private ListView pop_list_view;
    private AutoRelativeLayout mAddRl;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_furnit_pag_det);
        ButterKnife.bind(this);

        oThis = this;
        // Must run before the item listener below, because pop_list_view is only assigned inside
        // initPopViews and would still be null otherwise.
        initPopViews();

        mMenList = new ArrayList<>();
        adapter_menpai = new DetailMPAdapter(oThis, mMenList);
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every entry's flag and then marks the tapped row, so after a tap exactly
                // one entry is selected.
                for (int i = 0; i < mMenList.size(); i++) {
                    mMenList.get(i).setSelect(false);
                }
                ((MenPaiBean.ResponseBean) parent.getAdapter().getItem(position)).setSelect(true);
                adapter_menpai.notifyDataSetChanged();
            }
        });

        mFurnitureid = getIntent().getStringExtra("furnitureid");
        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");

        loadData();
    }

    private void initPopViews() {
        // Inflated without a parent and sized MATCH_PARENT both ways, so the popup covers the
        // whole window when shown.
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.five_popup_view, null);
        popupWindow = new PopupWindow(popUpView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        pop_sure = (Button) popUpView.findViewById(R.id.pop_sure);

        mAddRl = (AutoRelativeLayout) popUpView.findViewById(R.id.rl);

        // Opens NewAddressActivity with type "1" and the item id; the popup is only shown by
        // getMenPaiList, which has already checked that mFurnitPagDetBean is non-null.
        mAddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oThis.startActivity(new Intent(oThis, NewAddressActivity.class)
                        .putExtra("type", "1")
                        .putExtra("shopid", mFurnitPagDetBean.getResponse().getId()));
                closePopupWindow();
            }
        });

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
                // Sends one submitAddress request per entry whose isSelect is true, then closes
                // the popup right away without waiting for any response.
                if (mMenList != null) {
                    for (int i = 0; i < mMenList.size(); i++) {
                        if (mMenList.get(i).isSelect()) {
                            MenPaiBean.ResponseBean responseBean = mMenList.get(i);
                            String address = responseBean.getAddress();
                            submitAddress(address);
                        }
                    }
                }
                closePopupWindow();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void submitAddress(String address) {
        // m, c and a pick the suborder action on the interface; the order carries the item id,
        // user, building, type "1" and the chosen address.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "suborder");
        request.put("shopid", mFurnitPagDetBean.getResponse().getId());
        request.put("userid", userID);
        request.put("type", "1");
        request.put("address", address);
        request.put("buildingid", buildid);
        HttpTools.Get(this, "https://admin.backend.example/interface/interface.php", request).execute(new StringCallback() {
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
                    // getString throws JSONException when Code or Msg is missing, which lands in
                    // the catch below and shows the generic error toast.
                    if (obj.getString("Code").equals("0")) {
                        oThis.startActivity(new Intent(oThis, HouseOrderActivity.class));
                        closePopupWindow();
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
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
     * The null and isShowing checks make this a no-op when the popup was never created or never
     * shown, so callbacks and onDestroy can call it freely.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window once the activity
        // is destroyed.
        closePopupWindow();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // The getsplist action returns the item's detail for the furnitureid extra read in
        // onCreate.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "getsplist");
        request.put("furnitureid", mFurnitureid);
        HttpTools.Get(this, "http://admin.backend.example/interface/interface.php", request).execute(new StringCallback() {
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
                        // Gson maps the whole response, not just the response field, onto
                        // FurnitPagDetBean; initView then reads its getResponse().
                        mFurnitPagDetBean = gson.fromJson(response, FurnitPagDetBean.class);
                        initView();
                    } else {
                        Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only logs, so the screen stays empty and mFurnitPagDetBean
                    // stays null.
                    Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        FurnitPagDetBean.ResponseBean response = mFurnitPagDetBean.getResponse();
        Glide.with(oThis).load(response.getPic()).into(mIv);
        // Each call inflates a new header, so a second call would add a second header above the
        // list.
        View topView = View.inflate(this, R.layout.layout_head, null);
        mTvTitle = (TextView) topView.findViewById(R.id.tv_title);
        mTvPrice = (TextView) topView.findViewById(R.id.tv_price);

        mTvTitle.setText(response.getDname());
        mTvPrice.setText(response.getPrice());

        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        mListview.addHeaderView(topView);
        FurnitPagDetAdapter adapter = new FurnitPagDetAdapter(oThis, mFurnitPagDetBean);
        mListview.setAdapter(adapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_back, R.id.ib_add_shopcart, R.id.bt_buy_now, R.id.bt_add_cart})
    public void onViewClicked(View view) {
        // Buy-now only fetches the entry list; the order is sent later, from the popup's confirm
        // button.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add_shopcart:
                oThis.startActivity(new Intent(oThis, ShopCartActivity.class));
                break;
            case R.id.bt_buy_now:
                getMenPaiList();
                break;
            case R.id.bt_add_cart:
                addShopCart();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addShopCart() {
        // Returns silently while the item has not loaded, since the cart request needs the item
        // id.
        if (mFurnitPagDetBean == null) {
            return;
        }
        String ShopID = mFurnitPagDetBean.getResponse().getId();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "buyhome");
        request.put("a", "addcar");
        // Adds one unit of type "1" through the buyhome controller, so each tap sends a separate
        // request for quantity one.
        request.put("UserID", userID);
        request.put("ShopID", ShopID);
        request.put("type", "1");
        request.put("num", "1");
        HttpTools.Get(this, "http://admin.backend.example/interface/interface.php", request).execute(new StringCallback() {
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
                        Toast.makeText(oThis, "添加成功,在购物车等亲～", Toast.LENGTH_SHORT).show();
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
    private void getMenPaiList() {
        // Same guard as addShopCart: the popup's add-address row and submitAddress both read the
        // item id from mFurnitPagDetBean.
        if (mFurnitPagDetBean == null) {
            return;
        }
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "getusernum");
        // The getusernum action is queried with the user and building ids taken from preferences.
        request.put("UserID", userID);
        request.put("BuildingID", buildid);
        HttpTools.Get(this, "http://admin.backend.example/interface/interface.php", request).execute(new StringCallback() {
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
                        List<MenPaiBean.ResponseBean> response1 = menPaiBean.getResponse();
                        // Only a non-empty list replaces mMenList; the first entry is preselected,
                        // so tapping confirm without choosing submits that entry's address.
                        if (response1 != null && response1.size() > 0) {
                            if (mMenList != null) {
                                mMenList.clear();
                            }
                            mMenList.addAll(response1);
                            mMenList.get(0).setSelect(true);
                            adapter_menpai.notifyDataSetChanged();
                            // Setting the adapter again on each successful fetch rebinds the list
                            // to the refilled mMenList.
                            pop_list_view.setAdapter(adapter_menpai);
                        }
                        // Shown whenever Code is "0", even when the list was empty or missing,
                        // anchored at the bottom center of mParent.
                        popupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
}
