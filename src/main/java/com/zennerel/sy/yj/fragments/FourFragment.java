/*
 * Loads a four-row shop listing for the home screen, then fills a rotating image banner, four row
 * titles, and up to three rounded pictures per row. onViewCreated reads the stored ids and calls
 * initData, which shows a loading dialog and issues one GET request. On a response whose "Code" is
 * "0", the body is parsed into mFourFragmentBean and initView draws it. Taps on a row's title area
 * or pictures open the commodity page for that row's type. The search controls open the search
 * screen at any time. The banner is paused and restarted with the fragment's pause and resume.
 */
package com.zennerel.sy.yj.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.FourFragmentBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.CommodityPageActivity;
import com.zennerel.sy.yj.activity.SearchActivity;
import com.zennerel.sy.yj.mzbanner.MZBannerView;
import com.zennerel.sy.yj.mzbanner.holder.MZHolderCreator;
import com.zennerel.sy.yj.mzbanner.holder.MZViewHolder;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FourFragment extends Fragment {

    @BindView(R.id.bt_search)
    Button mBtSearch;
    @BindView(R.id.fl_search)
    AutoFrameLayout mFlSearch;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.banner)
    MZBannerView mBanner;
    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.iv_one)
    ImageView mIvOne;
    @BindView(R.id.iv_two)
    ImageView mIvTwo;
    @BindView(R.id.iv_three)
    ImageView mIvThree;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.iv_four)
    ImageView mIvFour;
    @BindView(R.id.iv_five)
    ImageView mIvFive;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    @BindView(R.id.iv_six)
    ImageView mIvSix;
    @BindView(R.id.iv_seven)
    ImageView mIvSeven;
    @BindView(R.id.tv_four)
    TextView mTvFour;
    @BindView(R.id.iv_nine)
    ImageView mIvNine;
    @BindView(R.id.iv_ten)
    ImageView mIvTen;
    @BindView(R.id.iv_eleven)
    ImageView mIvEleven;
    @BindView(R.id.tv_title_one)
    TextView mTvTitleOne;
    @BindView(R.id.tv_title_two)
    TextView mTvTitleTwo;
    @BindView(R.id.tv_title_three)
    TextView mTvTitleThree;
    @BindView(R.id.tv_title_four)
    TextView mTvTitleFour;

    /**
     * Host activity, captured in onViewCreated; it is the context for the dialog, toasts, intents
     * and the Glide transforms.
     */
    private Context oThis;
    /**
     * Both ids are re-read from preferences ("houseID" and "UserID", defaulting to empty) each
     * time the view is created.
     */
    private String buildid = "";
    private String userID = "";

    /**
     * Loading dialog shared by initData and the request callbacks; onDestroyView closes it and
     * sets it to null.
     */
    private Dialog mWeiboDialog;


    /**
     * Null until the first response with code "0"; onViewClicked relies on this to block row taps.
     */
    private FourFragmentBean mFourFragmentBean;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.four_layout, container, false);
        // Binds the @BindView fields and @OnClick handler to this view; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initData, because the dialog and every callback use oThis as their
        // context.
        oThis = getActivity();
        buildid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        userID = PreferenceUtil.getPrefString(oThis, "UserID", "");
        // Runs on every view creation, so coming back to a recreated view fetches the listing
        // again.
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        // The first call creates the dialog; later calls on the same view reuse it by showing it
        // again. A recreated view starts with null, because onDestroyView clears the field.
        if (mWeiboDialog == null) {
            mWeiboDialog = LoadingDialog.createLoadingDialog(oThis);
        } else {
            mWeiboDialog.show();
        }

        // Query parameters for the shared interface endpoint; no building or user id is sent with
        // this request.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "buyhome");
        request.put("a", "getshangpinlistTwo");
        HttpTools.Get("http://admin.estate-service.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A callback that arrives after the view is destroyed returns here, without
                // touching unbound views or the already-closed dialog.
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
                // The dialog is closed before parsing, so success, a server message and a parse
                // failure all hide it.
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "Code" key makes getString throw, which lands in the catch below,
                    // so nothing is drawn and a request error is shown.
                    if (obj.getString("Code").equals("0")) {

                        // The same response string is parsed a second time, now into the typed
                        // bean. The bean is assigned before initView, because initView reads the
                        // field.
                        Gson gson = new Gson();
                        mFourFragmentBean = gson.fromJson(response, FourFragmentBean.class);
                        initView();

                    } else {
                        // Shows the server's "Msg" text; mFourFragmentBean keeps its previous
                        // value, so taps stay blocked if no earlier load succeeded.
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

    private void initView() {
        // Applies the page_margin dimension, in pixels, as the gap between pages of the banner's
        // inner ViewPager.
        ViewPager viewPager = mBanner.getViewPager();
        int margen = getResources().getDimensionPixelSize(R.dimen.page_margin);
        viewPager.setPageMargin(margen);

        mBanner.setDuration(1000);

        List<FourFragmentBean.ResponseBean.BannerBean> beanList = mFourFragmentBean.getResponse().getBanner();
        //设置数据
        mBanner.setPages(beanList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        mBanner.start();

        // The shop list needs at least four entries; indices 0 to 3 are rows one to four. Each row
        // name appears in two text views, the section label and the title.
        List<FourFragmentBean.ResponseBean.ShoplistBean> shoplistBeans = mFourFragmentBean.getResponse().getShoplist();

        mTvOne.setText(shoplistBeans.get(0).getTypeName());
        mTvTitleOne.setText(shoplistBeans.get(0).getTypeName());

        mTvTwo.setText(shoplistBeans.get(1).getTypeName());
        mTvTitleTwo.setText(shoplistBeans.get(1).getTypeName());

        mTvThree.setText(shoplistBeans.get(2).getTypeName());
        mTvTitleThree.setText(shoplistBeans.get(2).getTypeName());

        mTvFour.setText(shoplistBeans.get(3).getTypeName());
        mTvTitleFour.setText(shoplistBeans.get(3).getTypeName());
        // Pictures are loaded only after all four names are set, from the same list.
        initImageView(shoplistBeans);

    }

    private void initImageView(List<FourFragmentBean.ResponseBean.ShoplistBean> shoplistBeans) {

        // Row 0 fills iv_one to iv_three, so its shopinfo needs at least three items. Row 1 fills
        // iv_four and iv_five, and row 2 fills iv_six and iv_seven, each needing two items. Row 3
        // fills iv_nine to iv_eleven and needs three. Every picture goes through
        // GlideRoundTransform with 5 as its radius argument.
        Glide.with(this)
                .load(shoplistBeans.get(0).getShopinfo().get(0).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvOne);
        Glide.with(this)
                .load(shoplistBeans.get(0).getShopinfo().get(1).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvTwo);
        Glide.with(this)
                .load(shoplistBeans.get(0).getShopinfo().get(2).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvThree);

        Glide.with(this)
                .load(shoplistBeans.get(1).getShopinfo().get(0).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvFour);
        Glide.with(this)
                .load(shoplistBeans.get(1).getShopinfo().get(1).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvFive);


        Glide.with(this)
                .load(shoplistBeans.get(2).getShopinfo().get(0).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvSix);
        Glide.with(this)
                .load(shoplistBeans.get(2).getShopinfo().get(1).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvSeven);


        Glide.with(this)
                .load(shoplistBeans.get(3).getShopinfo().get(0).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvNine);

        Glide.with(this)
                .load(shoplistBeans.get(3).getShopinfo().get(1).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvTen);
        Glide.with(this)
                .load(shoplistBeans.get(3).getShopinfo().get(2).getPic())
                .transform(new GlideRoundTransform(oThis, 5))
                .into(mIvEleven);
    }


    /**
     * Every branch except search reads mFourFragmentBean, which is set only after a successful
     * response; until then those taps do nothing.
     */
    @OnClick({R.id.bt_search, R.id.acv_one, R.id.acv_two, R.id.acv_three, R.id.acv_four, R.id.iv_one, R.id.iv_two,
            R.id.iv_three, R.id.iv_four, R.id.iv_five, R.id.iv_six, R.id.iv_seven, R.id.iv_nine, R.id.iv_ten,
            R.id.iv_eleven, R.id.fl_search})
    public void onViewClicked(View view) {

        if (mFourFragmentBean == null && view.getId() != R.id.bt_search && view.getId() != R.id.fl_search) {
            return;
        }
        // Null only when no bean is loaded, and the guard above lets just the two search ids
        // through in that case, so the row branches always get a list.
        List<FourFragmentBean.ResponseBean.ShoplistBean> shoplistBeans = mFourFragmentBean == null ? null
                : mFourFragmentBean.getResponse().getShoplist();
        switch (view.getId()) {
            //第一行

            case R.id.acv_one:
            case R.id.iv_one:
            case R.id.iv_two:
            case R.id.iv_three:
                // Row one: the header area and its three pictures all open the same page. The page
                // gets row 0's TypeID, its name as "title" and isHomePage set to true.
                Intent intentOne = new Intent(oThis, CommodityPageActivity.class);
                intentOne.putExtra("TypeID", shoplistBeans.get(0).getTypeID());
                intentOne.putExtra("title", shoplistBeans.get(0).getTypeName());
                intentOne.putExtra("isHomePage", true);
                oThis.startActivity(intentOne);
                break;
            //第二行
            case R.id.acv_two:
            case R.id.iv_four:
            case R.id.iv_five:
                // Row two maps to shop list index 1; the header and both of its pictures share
                // this branch.
                Intent intentTwo = new Intent(oThis, CommodityPageActivity.class);
                intentTwo.putExtra("TypeID", shoplistBeans.get(1).getTypeID());
                intentTwo.putExtra("title", shoplistBeans.get(1).getTypeName());
                intentTwo.putExtra("isHomePage", true);
                oThis.startActivity(intentTwo);
                break;
            //第三行
            case R.id.acv_three:
            case R.id.iv_six:
            case R.id.iv_seven:
                // Row three maps to shop list index 2; the header and both of its pictures share
                // this branch.
                Intent intentThree = new Intent(oThis, CommodityPageActivity.class);
                intentThree.putExtra("TypeID", shoplistBeans.get(2).getTypeID());
                intentThree.putExtra("title", shoplistBeans.get(2).getTypeName());
                intentThree.putExtra("isHomePage", true);
                oThis.startActivity(intentThree);
                break;
            //第四行
            case R.id.acv_four:
            case R.id.iv_nine:
            case R.id.iv_ten:
            case R.id.iv_eleven:
                // Row four maps to shop list index 3, for the header and its three pictures.
                Intent intentFour = new Intent(oThis, CommodityPageActivity.class);
                intentFour.putExtra("TypeID", shoplistBeans.get(3).getTypeID());
                intentFour.putExtra("title", shoplistBeans.get(3).getTypeName());
                oThis.startActivity(intentFour);
                break;

            case R.id.bt_search:
            case R.id.fl_search:
                // Opens search with no extras, whether or not the listing has loaded.
                Intent intent = new Intent(oThis, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 根据条目高度设置GridView的高度
     *
     * @param gridView
     * @param lineNumber：gridview的列数
     */
    public void setHeight(BaseAdapter adapter, GridView gridView, int lineNumber) {

        // Sums one measured item per row, plus 5 per row and a final 5. For example, three rows of
        // 100 give 3*(100+5)+5 = 320. A lineNumber of 0 makes the modulo throw
        // ArithmeticException.
        int listViewHeight = 0;
        int adaptCount = adapter.getCount();
        // 获取adapter中条目Item对应View的高度, 一行加一次
        for (int i = 0; i < adaptCount; i++) {
            // Only the first item of each row is measured. With 7 items and lineNumber 3, indices
            // 0, 3 and 6 are measured, giving 3 rows.
            if (i % lineNumber != 0) {
                continue;
            }
            View temp = adapter.getView(i, null, gridView);
            try {
                // Measure specs of 0 are UNSPECIFIED in both directions, so the item reports its
                // natural size. If measure throws, the exception is ignored and the height read
                // next is whatever the view last held.
                temp.measure(0, 0);
            } catch (Exception e) {
            }
            // 统计所有行的总高度
            listViewHeight += temp.getMeasuredHeight() + 5;
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Replaces the GridView's height with the computed sum and its width with MATCH_PARENT.
        layoutParams.height = listViewHeight + 5;
        gridView.setLayoutParams(layoutParams);// 重新设置GridView的高度
    }


    /**
     * 根据条目高度设置ListView的高度
     *
     * @param gridView
     * @param lineNumber
     */
    public void setHeight(BaseAdapter adapter, ListView gridView, int lineNumber) {

        // The ListView overload ignores lineNumber and measures every item, adding 15 per item.
        // For example, 4 items of 50 give 4*(50+15)+5 = 265.
        int listViewHeight = 0;
        int adaptCount = adapter.getCount();
        // 获取adapter中每个条目Item对应View的高度
        for (int i = 0; i < adaptCount; i++) {
            View temp = adapter.getView(i, null, gridView);
            try {
                // The same UNSPECIFIED measure as the GridView version; a failure is ignored here
                // as well.
                temp.measure(0, 0);
            } catch (Exception e) {
            }
            // 统计所有子项的总高度
            listViewHeight += temp.getMeasuredHeight() + 15;
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The final 5 is added once, on top of the per-item spacing.
        layoutParams.height = listViewHeight + 5;
        gridView.setLayoutParams(layoutParams);// 重新设置ListView的高度
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the views are unbound. Closing the dialog and clearing the field lets the
        // next view build a new dialog from its own context.
        unbinder.unbind();

        LoadingDialog.closeDialog(mWeiboDialog);
        mWeiboDialog = null;
    }


    /**
     * Page holder for the banner; each instance inflates one page and keeps that page's image
     * view.
     */
    public class BannerViewHolder implements MZViewHolder<FourFragmentBean.ResponseBean.BannerBean> {
        /**
         * Set in createView and used by onBind, so createView must run first for each holder.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // The layout is inflated with no parent, and its banner_image view is kept for
            // binding.
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, FourFragmentBean.ResponseBean.BannerBean bannerBean) {
            // 数据绑定
            Glide.with(context).load(bannerBean.getImg()).into(mImageView);
        }
    }

    @Override
    public void onPause() {
        // Rotation stops while the fragment is paused and resumes in onResume, which calls start
        // again.
        super.onPause();
        //结束轮播
        mBanner.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mBanner.start();
    }


}
