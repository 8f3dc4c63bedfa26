/*
 * Shows the details of one activity entry. onCreate reads ActivityID from the intent and loadData
 * fetches that entry with a GET request. A response with Code "0" is parsed into DetailBean, and
 * only when both the bean and its response are non-null does initView fill the image and three
 * text blocks from it.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.DetailBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {


    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv)
    ImageView mIv;
    @BindView(R.id.tv_title_one)
    TextView mTvTitleOne;
    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_title_two)
    TextView mTvTitleTwo;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    /**
     * Read from the "ActivityID" extra and sent as the request's ActivityID parameter.
     */
    private String mActivityID;
    private Context oThis;
    private DetailBean mDetailBean;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // Read before loadData, which puts it into the request.
        mActivityID = getIntent().getStringExtra("ActivityID");
        oThis = this;
        mTvTitle.setText("活动详情");
        loadData();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {

        // m, c and a pick the server action; ActivityID picks the entry to show.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getactivityshow");
        request.put("ActivityID", mActivityID);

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
                        // The dialog is closed before parsing, so a parse failure does not leave
                        // it open.
                        LoadingDialog.closeDialog(mWeiboDialog);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Any code other than "0" shows the server's Msg and leaves the view
                            // unfilled. A missing Code or Msg throws, and the catch only logs.
                            if (obj.getString("Code").equals("0")){
                                Gson gson = new Gson();
                                mDetailBean = gson.fromJson(response, DetailBean.class);
                                // Guards initView, which dereferences the response without further
                                // checks.
                                if (mDetailBean != null && mDetailBean.getResponse() != null) {
                                    initView();
                                }
                            } else {
                                Toast.makeText(oThis, ""+obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("info_error","fashengme sadalkdsa");
                        }
                    }
                });

    }

    private void initView() {

        DetailBean.ResponseBean response = mDetailBean.getResponse();
        // Glide loads the picture asynchronously into mIv.
        Glide.with(oThis).load(response.getPic()).into(mIv);
        mTvTitleOne.setText(response.getName());
        // The server text is trimmed, so stray leading or trailing whitespace does not push it
        // away from the fixed label.
        mTvOne.setText("活动介绍:"+"  "+response.getContent().trim());
        // The start and end times are joined with " - "; for example, start A and end B show as
        // label, two spaces, then "A - B".
        mTvTitleTwo.setText("活动时间:"+"  "+response.getTimestart()+" - "+response.getTimeend());
        mTvTwo.setText("活动内容:"+"  "+response.getPictext().trim());
    }


    /**
     * Both the back frame and the back button close the screen.
     */
    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
