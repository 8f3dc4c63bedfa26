/*
 * Lets the user search products either by tapping a popular keyword or by typing one. onCreate
 * requests the popular keywords, and only after a successful reply does initView fill the grid and
 * attach the grid and keyboard listeners. Each search path (grid tap, keyboard search action or
 * search button) trims the keyword and calls searchProduct. searchProduct opens
 * CommodityPageActivity with the results and closes this screen, or shows a toast when nothing
 * matches.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.HotSearchBean;
import com.zennerel.sy.yj.Bean.SearchProductBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜 索 页
 */

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.bt_cancel)
    Button mBtCancel;
    @BindView(R.id.gv)
    GridView mGv;
    @BindView(R.id.ib_search)
    ImageButton mIbSearch;
    /**
     * Holds the popular-keyword reply; initView reads it, so it must be set before initView runs.
     */
    private HotSearchBean mHotSearchBean;
    private Context oThis;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        oThis = this;
        // Only the popular keywords are fetched at start. The keyboard search listener is attached
        // later in initView, so until that request succeeds the keyboard search key is not handled
        // here. The search button, bound by ButterKnife, works from the start.
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Server");
        request.put("a", "getPopular");

        // 热门搜索
        HttpTools.Get(this, "http://admin.service.example/interface/interface.php", request).execute(new StringCallback() {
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
                    // Only Code "0" builds the grid and its listeners; any other code shows the
                    // server's Msg and leaves the grid empty.
                    if (code.equals("0")) {

                        Gson gson = new Gson();
                        mHotSearchBean = gson.fromJson(response, HotSearchBean.class);

                        initView();
                    } else {
                        String msg = obj.getString("Msg");
                        Toast.makeText(oThis, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    android.util.Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    private void initView() {
        // 热门搜索词
        final List<HotSearchBean.ResponseBean> response = mHotSearchBean.getResponse();

        // Names are added in the order of the reply, so grid position i matches response.get(i) in
        // the click listener below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(oThis, R.layout.search);
        for (HotSearchBean.ResponseBean responseBean : response) {
            adapter.add(responseBean.getName());
        }

        mGv.setAdapter(adapter);
        // 设置热点点击事件
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is trimmed here just as typed keywords are, so every path sends the
                // keyword in the same form.
                String keyword = response.get(i).getName().trim();
                searchProduct(keyword);
            }
        });

        // 点击搜索按钮的时候也搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning false for other actions,
                // or for an empty keyword, leaves the event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The currently focused view supplies the window token used to hide the
                    // keyboard before the request starts.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // For example, typed text "  lamp  " is sent as "lamp". Text made only of
                    // spaces trims to empty and shows the prompt instead of sending a request.
                    String keyword = String.valueOf(mEtSearch.getText()).trim();
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(oThis, "请输入搜索商品!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    searchProduct(keyword);
                    return true;
                }
                return false;
            }
        });

    }

    // 搜索商品
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void searchProduct(String keyword) {
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "buyhome");
        request.put("a", "getSearch");
        // The keyword travels in the search parameter; m, c and a select the server action.
        request.put("search", keyword);
        // 搜索商品
        HttpTools.Get(this, "http://admin.service.example/interface/interface.php", request).execute(new StringCallback() {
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
                        SearchProductBean searchProductBean = gson.fromJson(response, SearchProductBean.class);
                        // A non-empty result list is handed whole to CommodityPageActivity as an
                        // intent extra, with isHomePage set to false. This screen then finishes,
                        // so it is no longer on the back stack behind the results.
                        if (searchProductBean.getResponse().size() != 0) {
                            Intent intent = new Intent(oThis, CommodityPageActivity.class);

                            intent.putExtra("SearchProductBean", searchProductBean);
                            intent.putExtra("isHomePage", false);

                            oThis.startActivity(intent);
                            finish();
                        } else {
                            // An empty result list keeps the user on this screen with the
                            // search_empty message, so another keyword can be tried.
                            Toast.makeText(oThis, R.string.search_empty, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        String msg = obj.getString("Msg");
                        Toast.makeText(oThis, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    android.util.Log.e("info_error", "fashengme sadalkdsa");
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.ib_search, R.id.bt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel closes the screen without searching.
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.ib_search:
                //搜索
                InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                String keyword = String.valueOf(mEtSearch.getText()).trim();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(oThis, "请输入搜索商品!", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchProduct(keyword);
                break;
        }
    }
}
