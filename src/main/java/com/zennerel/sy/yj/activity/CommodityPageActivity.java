/*
 * Shows products in a two-column staggered grid, in one of two modes chosen by the "isHomePage"
 * extra. In the default home mode it fetches the products of one TypeID from the server into
 * mlist, which CommodityPageAdapter displays. Otherwise it displays a SearchProductBean passed in
 * the intent through SearchPageAdapter. Each adapter is built over a list created once in
 * onCreate, and the data is later copied into that same list, followed by notifyDataSetChanged.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.CodPageBean;
import com.zennerel.sy.yj.Bean.SearchProductBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.CommodityPageAdapter;
import com.zennerel.sy.yj.adapter.SearchPageAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityPageActivity extends BaseActivity {


    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.bt_back)
    Button mBtBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fl_search)
    FrameLayout mFlSearch;
    @BindView(R.id.bt_search)
    Button mBtSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private Context oThis;
    private String mTypeID;
    private CodPageBean mCodPageBean;
    /**
     * Created once in onCreate and handed to CommodityPageAdapter; it is refilled in place so the
     * adapter keeps seeing the same list.
     */
    private List<CodPageBean.ResponseBean> mlist;
    private CommodityPageAdapter mAdapter;
    /**
     * The search-mode counterpart of mlist, shared in the same way with SearchPageAdapter.
     */
    private List<SearchProductBean.ResponseBean> mDatas;
    private SearchProductBean mSearchProductBean;
    private SearchPageAdapter mAdapter1;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_page);
        ButterKnife.bind(this);
        oThis = this;
        mlist = new ArrayList<>();
        mDatas = new ArrayList<>();
        // A missing extra defaults to true, so the screen falls back to fetching by TypeID.
        boolean isHomePage = getIntent().getBooleanExtra("isHomePage", true);
        if (isHomePage) {
            mTypeID = getIntent().getStringExtra("TypeID");
            String title = getIntent().getStringExtra("title");
            mTvTitle.setText(title);
            // loadData only starts the asynchronous request; initView runs next and creates
            // mAdapter, which onResponse later notifies.
            loadData();
            initView();
        }else {

            // Must come first because mAdapter1, which it creates, is notified just below.
            initViewOne();
            mSearchProductBean = (SearchProductBean) getIntent().getSerializableExtra("SearchProductBean");
            // If the bean or its response is missing, the grid stays empty, but the search title
            // is still set.
            if (mSearchProductBean != null && mSearchProductBean.getResponse() != null &&  mDatas !=null) {
                mDatas.clear();
                mDatas.addAll(mSearchProductBean.getResponse());
                mAdapter1.notifyDataSetChanged();
            }
            mTvTitle.setText("搜索结果");
        }

    }

    private void initViewOne() {

        // Two columns, scrolling vertically; each item keeps its own height.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2 , StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        mAdapter1 = new SearchPageAdapter(mDatas, oThis);
        mRv.setAdapter(mAdapter1);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {

        // m, c and a pick the server action; TypeID picks the product type.
        ArrayMap<String,String>request = new ArrayMap<String, String>();
        request.put("m", "API");
        request.put("c", "buyhome");
        request.put("a", "getshangpinlistType");
        request.put("TypeID", mTypeID);
        HttpTools.
                Get(this, "http://backend.example/interface/interface.php", request).
                execute(new StringCallback() {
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
                            // Code "0" means success; any other code shows the server's Msg text.
                            if (obj.getString("Code").equals("0")){
                                Gson gson = new Gson();
                                mCodPageBean = gson.fromJson(response, com.zennerel.sy.yj.Bean.CodPageBean.class);
                                // Clearing and refilling mlist keeps the same list object that the
                                // adapter holds, so notifyDataSetChanged is enough to redraw.
                                if (mCodPageBean != null && mCodPageBean.getResponse() != null && mlist != null) {
                                    mlist.clear();
                                    mlist.addAll(mCodPageBean.getResponse());
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error","fashengme sadalkdsa");
                            // A malformed body or a missing Code or Msg ends here, and the generic
                            // request error is shown.
                            Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initView() {

        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2 , StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        mAdapter = new CommodityPageAdapter(mlist, oThis);
        mRv.setAdapter(mAdapter);
    }

    @OnClick({R.id.bt_back, R.id.fl_back, R.id.bt_search, R.id.fl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
            case R.id.fl_back:
                finish();
                break;
            case R.id.bt_search:
            case R.id.fl_search:
                // Opening search also finishes this screen, so it is not left behind
                // SearchActivity on the back stack.
                Intent intent=new Intent(oThis,SearchActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
