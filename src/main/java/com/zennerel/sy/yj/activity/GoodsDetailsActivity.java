/*
 * Shows one goods item and lets the user add it to the cart or order it at once. onCreate builds
 * two popups, reads the shop id from the intent and the user and building ids from preferences,
 * then calls loadData. On success, loadData parses the reply into mGoodsDetailsBean and initView
 * fills the banner, the header, the list and the add-cart popup. The add-cart popup keeps a
 * quantity in count and sends it through addShopCart. Buy now fetches a selectable list through
 * getMenPaiList, and the popup's confirm button calls submitAddress. Every reply handler closes
 * mWeiboDialog, treats Code "0" as success and otherwise toasts the server's Msg.
 */
package com.zennerel.sy.yj.activity;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.GoodsDetailsBean;
import com.zennerel.sy.yj.Bean.MenPaiBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.DetailMPAdapter;
import com.zennerel.sy.yj.adapter.GoodsDetailsAdapter;
import com.zennerel.sy.yj.mzbanner.MZBannerView;
import com.zennerel.sy.yj.mzbanner.holder.MZHolderCreator;
import com.zennerel.sy.yj.mzbanner.holder.MZViewHolder;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zennerel.sy.yj.views.YLListView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity alias used as the Context in listeners and network callbacks, where this would name
     * the inner object.
     */
    private Context oThis;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.listview)
    YLListView mListview;
    /**
     * Stays null until loadData gets a Code "0" reply; addShopCart returns early while it is null.
     */
    public GoodsDetailsBean mGoodsDetailsBean;
    @BindView(R.id.ib_add_shopcart)
    ImageButton mIbAddShopcart;
    @BindView(R.id.parent)
    FrameLayout mParent;
    @BindView(R.id.banner)
    MZBannerView mBanner;
    /**
     * Quantity shown in shop_num. onCreate sets it to 1, onClick never lets it fall below 1, and
     * nothing resets it after a cart request.
     */
    private int count;
    private PopupWindow popupWindow;
    private View popUpView;
    private AutoRelativeLayout mAddRl;
    private Button pop_sure;
    private String mShopid;
    private View popAddView;
    private PopupWindow popAddWindow;
    TextView mTvTitle;
    TextView mTvPrice;
    private ImageView shop_iv;
    private TextView shop_name, shop_price, shop_num;
    private AutoFrameLayout shop_delete, shop_add;
    private Button add_sure;
    private ImageView close_icon;
    private ImageView close_add;
    /**
     * Backing list shared with adapter_menpai. getMenPaiList clears and refills it in place so the
     * adapter keeps seeing the same list; each entry's select flag marks the one the user picked.
     */
    private List<MenPaiBean.ResponseBean> mMenList;
    private DetailMPAdapter adapter_menpai;
    private ListView pop_list_view;
    /**
     * Both ids start empty and are replaced in onCreate from the stored "UserID" and "houseID"
     * preferences, or stay empty if those keys are absent.
     */
    private String userID="";
    private String buildid="";
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);
        oThis = GoodsDetailsActivity.this;
        // Start every visit at a quantity of one.
        count = 1;
        // The popups are built before loadData because initView, run later from the load callback,
        // writes into shop_iv, shop_name and shop_price, which initAddCart creates.
        initPopViews();
        initAddCart();
        mMenList = new ArrayList<>();
        // The adapter is only created here; it is attached to pop_list_view later, in
        // getMenPaiList, once there is data.
        adapter_menpai = new DetailMPAdapter(oThis, mMenList);
        pop_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared first, then only the tapped row is set.
                // For example, tapping row 2 while row 0 is selected leaves row 2 as the only
                // selected row.
                for (int i = 0; i < mMenList.size(); i++) {
                    mMenList.get(i).setSelect(false);
                }
                ((MenPaiBean.ResponseBean)parent.getAdapter().getItem(position)).setSelect(true);
                adapter_menpai.notifyDataSetChanged();
            }
        });
        // Shop id passed by the caller as the "id" extra; it is sent as-is in the detail, order
        // and address requests.
        mShopid = getIntent().getStringExtra("id");
        buildid = PreferenceUtil.getPrefString(oThis,"houseID","");
        userID = PreferenceUtil.getPrefString(oThis,"UserID","");
        loadData();
    }
    private void initPopViews() {
        // Full-screen and focusable popup, so it takes input while shown and a touch outside it
        // dismisses it.
        popUpView = LayoutInflater.from(oThis).inflate(R.layout.five_popup_view, null);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        pop_sure = popUpView.findViewById(R.id.pop_sure);
        mAddRl = popUpView.findViewById(R.id.rl);
        mAddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NewAddressActivity with type "0" and the current shop id, then hides the
                // popup.
                oThis.startActivity(new Intent(oThis,NewAddressActivity.class).putExtra("type","0").putExtra("shopid",mShopid));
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
                // Sends one suborder request for each flagged entry; the row listener keeps one
                // flag set. The popup closes right away, before any reply arrives, and nothing is
                // sent if the list is empty.
                if(mMenList!=null){
                    for(int i=0;i<mMenList.size();i++){
                        if(mMenList.get(i).isSelect()){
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
        // m, c and a choose the server action; the other keys carry the shop, user, building and
        // chosen address, with type fixed at "0".
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "suborder");
        request.put("shopid", mShopid);
        request.put("userid", userID);
        request.put("type", "0");
        request.put("address", address);
        request.put("buildingid",buildid);
        HttpTools
                .Get(this, "https://service.example/interface/interface.php", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // getString throws JSONException when "Code" is missing, so such a
                            // reply lands in the catch below. Success opens HouseOrderActivity.
                            if (obj.getString("Code").equals("0")) {
                                oThis.startActivity(new Intent(oThis,HouseOrderActivity.class));
                                closePopupWindow();
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                        }
                    }
                });
    }

    private void initAddCart() {
        popAddView = LayoutInflater.from(oThis).inflate(R.layout.add_cart_popup, null);
        // Set up the same way as the order popup: full-screen, focusable and dismissed by an
        // outside touch.
        popAddWindow = new PopupWindow(popAddView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popAddWindow.setTouchable(true);
        popAddWindow.setOutsideTouchable(true);
        popAddWindow.setFocusable(true);
        add_sure = popAddView.findViewById(R.id.add_sure);
        shop_iv = popAddView.findViewById(R.id.iv);
        shop_name = popAddView.findViewById(R.id.tv_name);
        shop_price = popAddView.findViewById(R.id.tv_price);
        shop_delete = popAddView.findViewById(R.id.afl_delete);
        // Both quantity buttons are routed to this activity's onClick.
        shop_delete.setOnClickListener(this);
        shop_num = popAddView.findViewById(R.id.tv_num);
        shop_add = popAddView.findViewById(R.id.afl_add);
        shop_add.setOnClickListener(this);
        close_add = popAddView.findViewById(R.id.close_cart);
        close_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopAddWindow();
            }
        });

        add_sure.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                addShopCart();
            }
        });
    }

    private void closePopupWindow() {
        // The guard lets this run when the popup was never shown, as from onDestroy.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void closePopAddWindow() {
        if (null != popAddWindow && popAddWindow.isShowing()) {
            popAddWindow.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // Asks for the item's details by shop id.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "buyhome");
        request.put("a", "getshopinfoshow");
        request.put("shopid", mShopid);
        HttpTools
                .Get(this, "http://service.example/interface/interface.php", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // The whole reply is parsed a second time, with Gson, into the bean.
                            // On any other code only Msg is shown, and the banner and list stay
                            // empty.
                            if (obj.getString("Code").equals("0")) {
                                Gson gson = new Gson();
                                mGoodsDetailsBean = gson.fromJson(response, GoodsDetailsBean.class);
                                initView();
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                            Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initView() {
        // Each picture URL becomes one banner page, built by BannerViewHolder.
        List<String> pics = mGoodsDetailsBean.getResponse().getPic();
        mBanner.setPages(pics, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        GoodsDetailsBean.ResponseBean response = mGoodsDetailsBean.getResponse();
        View topView = View.inflate(this, R.layout.layout_head_one, null);
        mTvTitle = topView.findViewById(R.id.tv_title);
        mTvPrice = topView.findViewById(R.id.tv_price);
        mTvTitle.setText(response.getName());
        // Puts the first picture into the add-cart thumbnail with GlideRoundTransform(this, 5); an
        // empty picture list passes null to load.
        Glide.with(oThis).load(response.getPic().isEmpty() ? null : response.getPic().get(0)).transform(
                new GlideRoundTransform(this, 5)).into(shop_iv);
        shop_name.setText(response.getName());
        shop_price.setText("¥ "+response.getPrice());
        // Price plus unit, so price "12" with unit "kg" shows as "¥ 12/kg".
        mTvPrice.setText("¥ " + response.getPrice() + "/" + response.getUnit());
        // The header view scrolls with the list above the adapter's rows.
        mListview.addHeaderView(topView);

        // The adapter receives the whole bean and the fragment manager.
        GoodsDetailsAdapter adapter = new GoodsDetailsAdapter(oThis, mGoodsDetailsBean, getSupportFragmentManager());
        mListview.setAdapter(adapter);
    }

    /**
     * Banner page holder: createView inflates the page and keeps its ImageView, and onBind loads
     * the given picture URL into that same view.
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_one, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String pic) {
            // 数据绑定
            Glide.with(context).load(pic).into(mImageView);
        }
    }

    /**
     * Bound through ButterKnife. Add to cart opens its popup at once; buy now shows its popup only
     * after getMenPaiList gets a Code "0" reply.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.bt_add_cart, R.id.bt_buy_now, R.id.ib_add_shopcart, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_cart:
                //加入购物车
                popAddWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.bt_buy_now:
                //立即购买
                getMenPaiList();
                break;
            case R.id.ib_add_shopcart:
                //进入购物车
                oThis.startActivity(new Intent(oThis, ShopCartActivity.class));
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getMenPaiList() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "getusernum");
        request.put("UserID", userID);
        request.put("BuildingID", buildid);
        HttpTools
                .Get(this, "http://service.example/interface/interface.php", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if (obj.getString("Code").equals("0")) {
                                Gson gson = new Gson();
                                MenPaiBean menPaiBean = gson.fromJson(response, MenPaiBean.class);
                                List<MenPaiBean.ResponseBean> response1 = menPaiBean.getResponse();
                                // An empty or missing list leaves mMenList as it was, but the
                                // popup still opens.
                                if(response1!=null && response1.size()>0){
                                    if(mMenList!=null){
                                        mMenList.clear();
                                    }
                                    mMenList.addAll(response1);
                                    // Preselecting the first entry gives the confirm button a
                                    // target without a tap.
                                    mMenList.get(0).setSelect(true);
                                    adapter_menpai.notifyDataSetChanged();
                                    pop_list_view.setAdapter(adapter_menpai);
                                }
                                popupWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Quantity stepper: delete lowers count only while it is above 1, and add has no upper
        // bound. For example, from 1, delete stays at 1 and add gives 2.
        switch (view.getId()) {
            case R.id.afl_delete:
                if (count > 1) {
                    count = count - 1;
                    shop_num.setText(count + "");
                }
                break;
            case R.id.afl_add:

                count = count + 1;
                shop_num.setText(count + "");
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addShopCart() {
        // Before the details have loaded there is no id or price to send, so the tap does nothing.
        if (mGoodsDetailsBean == null) {
            return;
        }
        String ShopID = mGoodsDetailsBean.getResponse().getId();
        String price = mGoodsDetailsBean.getResponse().getPrice();
        // The quantity is read back from the displayed text, which onClick keeps equal to count.
        String num = shop_num.getText().toString().trim();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "buyhome");
        request.put("a", "addcar");
        request.put("UserID", userID);
        request.put("ShopID", ShopID);
        request.put("type", "0");
        request.put("num", num);
        request.put("price", price);
        HttpTools
                .Get(this, "http://service.example/interface/interface.php", request)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.closeDialog(mWeiboDialog);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // The popup closes on success, on a server error and on a parse
                            // failure alike, so every reply ends the dialog.
                            if (obj.getString("Code").equals("0")) {
                                Toast.makeText(oThis, "添加成功,在购物车等亲～", Toast.LENGTH_SHORT).show();
                                closePopAddWindow();
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                                closePopAddWindow();
                            }
                        } catch (JSONException e) {
                            closePopAddWindow();
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closePopAddWindow();
        closePopupWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
