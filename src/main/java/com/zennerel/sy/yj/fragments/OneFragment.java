/*
 * Shows the details of one building, looked up by the "houseID" stored in preferences. A single
 * GET request fills an image banner, a logo and text fields for name, description, developer,
 * price, licence, property manager, address and hotline. It also stores the video address in
 * preferences under "VIDEO". Taps open a web view for the VR link, a video screen, the phone
 * dialer for the hotline, or a map at the building's coordinates. Banner autoplay follows the
 * fragment's start and stop.
 */
package com.zennerel.sy.yj.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.HousesInfoBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.OneWebActivity;
import com.zennerel.sy.yj.activity.ShowMapActivity;
import com.zennerel.sy.yj.activity.VideoActivity;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.GlideImageLoader;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends Fragment {


    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.iv_vr)
    ImageView mIvVr;
    @BindView(R.id.fl_vr)
    FrameLayout mFlVr;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_dp_content)
    TextView mTvDpContent;
    @BindView(R.id.tv_price_content)
    TextView mTvPriceContent;
    @BindView(R.id.tv_sale_content)
    TextView mTvSaleContent;
    @BindView(R.id.tv_prop_content)
    TextView mTvPropContent;
    @BindView(R.id.tv_hotline_content)
    TextView mTvHotlineContent;
    @BindView(R.id.tv_res_add_content)
    TextView mTvResAddContent;
    Unbinder unbinder;
    /**
     * Host activity, set in onCreateView before onViewCreated needs it for the dialog and
     * callbacks.
     */
    private Context oThis;
    /**
     * Null until a response with code "0" arrives; the VR and address taps check it.
     */
    private HousesInfoBean mHousesInfoBean;


    private static final int REQUEST_CODE = 11;
    /**
     * Loading dialog shown while the request runs; onDestroyView closes it and sets it to null.
     */
    private Dialog mWeiboDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.one_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Captured here rather than in onViewCreated, so dialogShow already has a context when the
        // request starts.
        oThis = getActivity();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With nothing stored, an empty building id is sent as "buildingid".
        String buildingid = PreferenceUtil.getPrefString(getActivity(), "houseID", "");
        dialogShow();
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "index");
        request.put("a", "getbuildingshow");
        request.put("buildingid", buildingid);
        HttpTools.Get("http://admin.estate-service.example/interface/interface.php", request).execute(
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Late callbacks after the view is destroyed return here, leaving the
                        // unbound views and the dialog alone.
                        if (getView() == null) {
                            return;
                        }
                        // On a network error, a toast is shown first and then the dialog is
                        // closed.
                        Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                        LoadingDialog.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getView() == null) {
                            return;
                        }
                        // The dialog is closed before parsing, so every response outcome hides it.
                        LoadingDialog.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("Code").equals("0")) {

                                Gson gson = new Gson();
                                mHousesInfoBean = gson.fromJson(response, HousesInfoBean.class);
                                //保存视频地址
                                PreferenceUtil.setPrefString(oThis, "VIDEO", mHousesInfoBean.getResponse().getVideo());
                                // The video address is stored before the views are filled, so it
                                // is saved even if initView later fails.
                                initView(mHousesInfoBean);

                            } else {
                                Toast.makeText(oThis, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // A parse failure, including a missing "Code", is only logged; the
                            // dialog is already closed and no message is shown.
                            e.printStackTrace();

                        }
                    }
                }
        );
    }


    private void dialogShow() {
        // The first call on a view creates the dialog; later calls show the existing one again.
        if (mWeiboDialog == null) {
            mWeiboDialog = LoadingDialog.createLoadingDialog(oThis);
        } else {
            mWeiboDialog.show();
        }
    }


    /**
     * 刷新页面
     *
     * @param housesInfoBean
     */
    private void initView(HousesInfoBean housesInfoBean) {
        HousesInfoBean.ResponseBean response = housesInfoBean.getResponse();
        // Banner images keep the order in which the server lists them.
        List<String> images = new ArrayList<>();
        for (HousesInfoBean.ResponseBean.ImageBean imageBean :
                housesInfoBean.getResponse().getImage()) {
            images.add(imageBean.getPic());
        }
        //设置轮播
        mBanner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .start();

        mTitle.setText(response.getName()); //楼盘名称
        mTvContent.setText(response.getRemark());//小区简介
        mTvDpContent.setText(response.getKaifashang());  //开发商
        mTvPriceContent.setText(response.getPrice());  //价格
        mTvSaleContent.setText(response.getLicence());//销售证
        mTvPropContent.setText(response.getWuye()); //物业公司
        mTvResAddContent.setText(response.getAddress());//楼盘地址
        mTvHotlineContent.setText(response.getPhone()); //售楼热线
        // The logo comes from the same response object as the text fields.
        Glide.with(oThis)
                .load(housesInfoBean.getResponse().getLogopic())
                .into(mIvLogo);

    }

    /**
     * The VR and address branches read mHousesInfoBean, which is set only after a successful
     * response; until then they do nothing.
     */
    @OnClick({R.id.iv_vr, R.id.fl_vr, R.id.iv_video, R.id.fl_video, R.id.tv_hotline_content, R.id.tv_res_add_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_vr:
            case R.id.fl_vr:
                if (mHousesInfoBean == null) {
                    return;
                }
                // The VR link is passed to the web screen as the "Qjurl" extra.
                String Qjurl = mHousesInfoBean.getResponse().getQjurl();
                oThis.startActivity(new Intent(oThis, OneWebActivity.class).putExtra("Qjurl", Qjurl));
                break;
            case R.id.iv_video:
            case R.id.fl_video:
                // No data is passed; this works before any response arrives.
                startActivity(new Intent(oThis, VideoActivity.class));
                break;
            case R.id.tv_hotline_content:
                // Dials whatever text the hotline view shows, trimmed. Before a response, that is
                // the layout's initial text.
                String hotLine = mTvHotlineContent.getText().toString().trim();
                Uri uri = Uri.parse("tel:" + hotLine);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                oThis.startActivity(intent);
                break;
            case R.id.tv_res_add_content:
                if (mHousesInfoBean == null) {
                    return;
                }
                // Longitude and latitude are passed on as the server's strings, with no parsing.
                String longitude = mHousesInfoBean.getResponse().getLongitude();//经度
                String latitude = mHousesInfoBean.getResponse().getLatitude();//纬度
                startActivity(new Intent(oThis, ShowMapActivity.class)
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude));
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the field makes the next view create a fresh dialog from its own context.
        LoadingDialog.closeDialog(mWeiboDialog);
        mWeiboDialog = null;
    }


    @Override
    public void onStart() {
        // Autoplay runs only while the fragment is started; onStop turns it off.
        super.onStart();
        //开始轮播
        mBanner.startAutoPlay();
    }


    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }

}
