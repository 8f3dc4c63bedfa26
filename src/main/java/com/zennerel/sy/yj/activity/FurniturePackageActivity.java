/*
 * Shows a swipeable pager of furniture packages for the TypeID and HouseTypeID passed as intent
 * extras. onCreate sets the title and calls loadData, which requests the package list; when Code
 * is "0" it parses the list into mFurniturePagBean and calls initView. initView creates one
 * FurniturePagFragment per response entry, hands it that entry as the serializable "responseBean"
 * argument, and installs the fragments in the ViewPager. The activity listens to its own pager, so
 * onPageSelected rewrites the "current/total" counter in mTv.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.FurniturePagBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.FragmentAdapter;
import com.zennerel.sy.yj.fragments.FurniturePagFragment;
import com.zennerel.sy.yj.utils.CustomTransformer;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FurniturePackageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private List<Fragment> fragments;
    private Context oThis;
    @BindView(R.id.tv)
    TextView mTv;

    /**
     * Null until loadData succeeds; initView and onPageSelected both read its response size for
     * the counter.
     */
    private FurniturePagBean mFurniturePagBean;
    private String HouseTypeID = "";
    private String TypeID = "";
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_furniture_package);
        ButterKnife.bind(this);
        oThis = this;
        mTvTitle.setText("家具包");

        TypeID = getIntent().getStringExtra("TypeID");
        HouseTypeID = getIntent().getStringExtra("HouseTypeID");

        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {

        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "gettypeiconlist");
        // TypeID and HouseTypeID come straight from the intent extras, so a missing extra puts
        // null into the request map.
        request.put("TypeID", TypeID);
        request.put("HouseTypeID", HouseTypeID);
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
                        mFurniturePagBean = gson.fromJson(response, FurniturePagBean.class);
                        initView();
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
        // The counter starts at page 1, e.g. with 4 packages it reads "1/4".
        String text = 1 + "/" + mFurniturePagBean.getResponse().size();
        String textone = String.format("%1$s", text);
        int x = 1;
        SpannableStringBuilder styleone = new SpannableStringBuilder(textone);
        // The span covers index 0 to 1, so only the first character takes the color; "1/4" colors
        // just "1".
        styleone.setSpan(
                new ForegroundColorSpan
                        (Color.parseColor("#FF6F19")),
                0,
                x,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv.setText(styleone);

        fragments = new ArrayList<>();
        // One fragment per entry, in response order, so pager position i shows entry i.
        for (FurniturePagBean.ResponseBean responseBean : mFurniturePagBean.getResponse()) {

            FurniturePagFragment furniturePagFragment = new FurniturePagFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("responseBean", responseBean);
            furniturePagFragment.setArguments(bundle);

            fragments.add(furniturePagFragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setPageTransformer(true, new CustomTransformer());
        mViewPager.setAdapter(adapter);
        // Registered after the adapter and after mFurniturePagBean is set, so onPageSelected
        // always finds the bean loaded.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        // A limit equal to the page count keeps every fragment's view alive, so swiping back does
        // not rebuild pages.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Empty because OnPageChangeListener requires it; only onPageSelected does work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, hence the +1; on a 12-package list page index 9 reads "10/12",
        // and the span below colors only its leading "1".
        String text = (position + 1) + "/" + mFurniturePagBean.getResponse().size();
        String textone = String.format("%1$s", text);
        int x = 1;
        SpannableStringBuilder styleone = new SpannableStringBuilder(textone);
        styleone.setSpan(
                new ForegroundColorSpan
                        (Color.parseColor("#FF6F19")),
                0,
                x,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv.setText(styleone);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        // Both the back frame and the back button finish the activity.
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
