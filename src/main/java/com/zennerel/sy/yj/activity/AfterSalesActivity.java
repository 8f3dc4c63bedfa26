/*
 * Loads after-sales content from the server once on creation, parses it into an AfterSalesBean,
 * and fills two description texts plus three lists. Each list shows one entry of the response's
 * aftermarket list, in order. Control runs onCreate → loadData → the success callback → initView →
 * initRecyclerViewOne/Two/Three. Each list starts clipped to a fixed 242-pixel height. Tapping a
 * section's expand button or its collapse frame switches that list between its full content height
 * and the clipped height. Until the data has arrived, the layout-params fields are null, so those
 * taps do nothing.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.AfterSalesBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.AfterSalesOneAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSalesActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_content_one)
    TextView mTvContentOne;
    @BindView(R.id.up_one)
    FrameLayout mUpOne;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.bt_one)
    Button mBtOne;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.tv_content_two)
    TextView mTvContentTwo;
    @BindView(R.id.up_two)
    FrameLayout mUpTwo;
    @BindView(R.id.rv_two)
    RecyclerView mRvTwo;
    @BindView(R.id.bt_two)
    Button mBtTwo;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    @BindView(R.id.up_three)
    FrameLayout mUpThree;
    @BindView(R.id.rv_three)
    RecyclerView mRvThree;
    @BindView(R.id.bt_three)
    Button mBtThree;
    @BindView(R.id.tv_four)
    TextView mTvFour;
    @BindView(R.id.tv_five)
    TextView mTvFive;

    /**
     * Null until a response with Code "0" is parsed. initView and the three list builders read it,
     * so they must run only after it is set.
     */
    private AfterSalesBean mAfterSalesBean;
    /**
     * True while list one is expanded to WRAP_CONTENT with its collapse frame showing. It starts
     * false to match the clipped 242 height set in initRecyclerViewOne. The next two flags do the
     * same for lists two and three.
     */
    private boolean pack_up_one = false;
    private boolean pack_up_two = false;
    private boolean pack_up_three = false;
    private Context oThis;
    /**
     * Holds the list's own params object, so each toggle changes this instance and sets it back on
     * the view. It stays null until initRecyclerViewOne runs, and the toggle methods treat null as
     * "no data yet". mLpTwo and mLpThree follow the same rule.
     */
    private ViewGroup.LayoutParams mLpOne;
    private ViewGroup.LayoutParams mLpTwo;
    private ViewGroup.LayoutParams mLpThree;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales);
        ButterKnife.bind(this);
        mTvTitle.setText("售后维保");
        // The callbacks show their toasts on oThis, so it is assigned here, before the request is
        // started.
        oThis = this;
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String,String> request = new ArrayMap<>();
        request.put("m","API");
        request.put("c","Setting");
        request.put("a","getAftermarket");

        HttpTools.Get(this,"http://admin.service.example/interface/interface.php",request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj=new JSONObject(response);
                    // A "Code" of "0" means success; any other code shows the server's Msg. If the
                    // body is not JSON or lacks Code or Msg, a JSONException is thrown, and the
                    // catch shows the generic request error instead.
                    if(obj.getString("Code").equals("0")){
                        Gson gson=new Gson();
                        // The same body is parsed a second time with Gson, this time into the
                        // typed bean that the views read.
                        mAfterSalesBean = gson.fromJson(response,AfterSalesBean.class);
                        initView();
                    }else{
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
     * Assumes getResponse() is non-null. The two description texts come from it directly, and each
     * list then takes its own aftermarket entry.
     */
    private void initView() {
        AfterSalesBean.ResponseBean response = mAfterSalesBean.getResponse();
        mTvContentOne.setText(response.getDescription());
        mTvContentTwo.setText(response.getRepair_method());
        initRecyclerViewOne();
        initRecyclerViewTwo();
        initRecyclerViewThree();
    }

    private void initRecyclerViewOne() {
        // The collapsed height is applied before the adapter is set, so the list first appears
        // clipped to 242 pixels. This matches pack_up_one being false.
        mLpOne = mRvOne.getLayoutParams();
        mLpOne.height = 242;
        mRvOne.setLayoutParams(mLpOne);
        // Index 0 feeds list one; lists two and three take indexes 1 and 2. The aftermarket list
        // must therefore hold at least three entries, otherwise the later builders throw
        // IndexOutOfBoundsException.
        AfterSalesBean.ResponseBean.AftermarketBean aftermarketBean = mAfterSalesBean.getResponse().getAftermarket().get(0);
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is turned off, so the list's visible size is governed only by the
        // 242/WRAP_CONTENT height switch.
        mRvOne.setNestedScrollingEnabled(false);
        mRvOne.setLayoutManager(lm);
        AfterSalesOneAdapter afterSalesOneAdapter = new AfterSalesOneAdapter(oThis,aftermarketBean);
        mRvOne.setAdapter(afterSalesOneAdapter);
    }


    private void initRecyclerViewTwo() {
        mLpTwo = mRvTwo.getLayoutParams();
        mLpTwo.height = 242;
        mRvTwo.setLayoutParams(mLpTwo);
        AfterSalesBean.ResponseBean.AftermarketBean aftermarketBean = mAfterSalesBean.getResponse().getAftermarket().get(1);
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTwo.setNestedScrollingEnabled(false);
        mRvTwo.setLayoutManager(lm);
        AfterSalesOneAdapter afterSalesOneAdapter = new AfterSalesOneAdapter(oThis,aftermarketBean);
        mRvTwo.setAdapter(afterSalesOneAdapter);
    }

    private void initRecyclerViewThree() {
        mLpThree = mRvThree.getLayoutParams();
        mLpThree.height = 242;
        mRvThree.setLayoutParams(mLpThree);
        AfterSalesBean.ResponseBean.AftermarketBean aftermarketBean = mAfterSalesBean.getResponse().getAftermarket().get(2);
        LinearLayoutManager lm = new LinearLayoutManager(oThis);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvThree.setNestedScrollingEnabled(false);
        mRvThree.setLayoutManager(lm);
        AfterSalesOneAdapter afterSalesOneAdapter = new AfterSalesOneAdapter(oThis,aftermarketBean);
        mRvThree.setAdapter(afterSalesOneAdapter);
    }

    @OnClick({R.id.ib_back, R.id.fl_back, R.id.up_one, R.id.bt_one, R.id.up_two, R.id.bt_two, R.id.up_three, R.id.bt_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                this.finish();
                break;
            case R.id.up_one:
            case R.id.bt_one:
                accordingOne();
                break;
            case R.id.up_two:
            case R.id.bt_two:
                accordingTwo();
                break;
            case R.id.up_three:
            case R.id.bt_three:
                accordingThree();
                break;
            default:
                break;
        }
    }

    private void accordingOne() {
        // mLpOne is only set after a successful load, so a tap before then returns without
        // touching the flag.
        if (mLpOne == null) {
            return;
        }
        // Example: the first tap turns false into true, which shows mUpOne, hides mBtOne and lets
        // the list grow to its content. A second tap returns it to 242 pixels with the button
        // visible again.
        pack_up_one = !pack_up_one;
        if (pack_up_one) {
            mUpOne.setVisibility(View.VISIBLE);
            mBtOne.setVisibility(View.GONE);
            mLpOne.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRvOne.setLayoutParams(mLpOne);
        } else {
            mUpOne.setVisibility(View.GONE);
            mBtOne.setVisibility(View.VISIBLE);
            mLpOne.height = 242;
            mRvOne.setLayoutParams(mLpOne);
        }
    }

    private void accordingTwo() {
        // As in accordingOne, this ignores taps until initRecyclerViewTwo has stored the params.
        if (mLpTwo == null) {
            return;
        }
        pack_up_two = !pack_up_two;
        if (pack_up_two) {
            mUpTwo.setVisibility(View.VISIBLE);
            mBtTwo.setVisibility(View.GONE);
            mLpTwo.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRvTwo.setLayoutParams(mLpTwo);
        } else {
            mUpTwo.setVisibility(View.GONE);
            mBtTwo.setVisibility(View.VISIBLE);
            mLpTwo.height = 242;
            mRvTwo.setLayoutParams(mLpTwo);
        }
    }

    private void accordingThree() {
        // As in accordingOne, this ignores taps until initRecyclerViewThree has stored the params.
        if (mLpThree == null) {
            return;
        }
        pack_up_three = !pack_up_three;
        if (pack_up_three) {
            mUpThree.setVisibility(View.VISIBLE);
            mBtThree.setVisibility(View.GONE);
            mLpThree.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRvThree.setLayoutParams(mLpThree);
        } else {
            mUpThree.setVisibility(View.GONE);
            mBtThree.setVisibility(View.VISIBLE);
            mLpThree.height = 242;
            mRvThree.setLayoutParams(mLpThree);
        }
    }
}
