/*
 * Shows the water, circuit and ceiling drawings for one order, each in its own grid and section.
 * onCreate reads the order id, creates three empty URL lists and starts the request. It then
 * builds the grid adapters on those same lists. When the response arrives, each non-empty category
 * is copied into its list, its section is made visible and its adapter is refreshed. Tapping a
 * tile opens PhotoActivity on that grid's list at the tapped index. Each section's button saves
 * every URL in its list through SDFileHelper.
 */
package com.zennerel.sy.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.WaterElectBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.WaterElectOneAdapter;
import com.zennerel.sy.yj.adapter.WaterElectThreeAdapter;
import com.zennerel.sy.yj.adapter.WaterElectTwoAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.SDFileHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterElectricityActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.bt_one)
    Button mBtOne;
    @BindView(R.id.gv_one)
    GridView mGvOne;
    @BindView(R.id.bt_two)
    Button mBtTwo;
    @BindView(R.id.gv_two)
    GridView mGvTwo;
    @BindView(R.id.bt_three)
    Button mBtThree;
    @BindView(R.id.gv_three)
    GridView mGvThree;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Activity context kept for use inside the anonymous callbacks and listeners, where this would
     * be the inner object.
     */
    private Context oThis;
    /**
     * Order id from the "orderid" extra. It is null if the extra is absent, and it is the only
     * variable value sent with the drawing request.
     */
    private String mOrderid;
    private WaterElectBean mWaterElectBean;
    /**
     * The three lists are created once in onCreate and after that only cleared and refilled. The
     * same instances are handed to the adapters, the photo intents and the save loops, so they
     * must not be reassigned.
     */
    private ArrayList<String> ceilingLayout;
    private ArrayList<String> circuitDrawing;
    private ArrayList<String> waterwayDrawing;
    private WaterElectOneAdapter mWaterElectOneAdapter;
    private WaterElectTwoAdapter mWaterElectTwoAdapter;
    private WaterElectThreeAdapter mWaterElectThreeAdapter;
    @BindView(R.id.ll_one)
    RelativeLayout mLlOne;
    @BindView(R.id.ll_two)
    RelativeLayout mLlTwo;
    @BindView(R.id.ll_three)
    RelativeLayout mLlThree;
    /**
     * Used only by the save buttons in onViewClicked.
     */
    private SDFileHelper mHelper;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_electricity);
        ButterKnife.bind(this);
        mTvTitle.setText("水电施工图");
        oThis = this;
        mOrderid = getIntent().getStringExtra("orderid");
        ceilingLayout=new ArrayList<>();
        circuitDrawing=new ArrayList<>();
        waterwayDrawing=new ArrayList<>();
        mHelper = new SDFileHelper(oThis);
        // loadData only starts an asynchronous request, and initView runs right after it. The
        // response handler calls notifyDataSetChanged on the adapters, so the adapters must
        // already exist by the time the response is handled.
        loadData();
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {

        // The m, c and a values select the server route (API / Setting / getDrawing), and orderid
        // picks the order whose drawings are returned.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getDrawing");
        request.put("orderid", mOrderid);
        HttpTools.Get(WaterElectricityActivity.this, "http://admin.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(oThis, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading dialog is closed on both the success and the error paths, so it
                // never stays open after a reply.
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("Code");
                    // A Code of "0" means success. Any other code shows the server's Msg. A
                    // missing Code or a body that is not JSON lands in the catch block, which only
                    // logs and shows no toast.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        mWaterElectBean = gson.fromJson(response, WaterElectBean.class);
                        WaterElectBean.ResponseBean response1 = mWaterElectBean.getResponse();
                        if (response1!=null){
                            List<String> ceiling_layout = response1.getCeiling_layout();
                            List<String> circuit_drawing = response1.getCircuit_drawing();
                            List<String> waterway_drawing = response1.getWaterway_drawing();
                            // A category is applied only when it is non-null and non-empty;
                            // otherwise its list, grid and section visibility keep their earlier
                            // state. For example, ceiling [a, b] with an empty circuit list shows
                            // only ll_three, whose grid gets 2 tiles.
                            if (ceiling_layout != null && ceiling_layout.size() > 0) {
                                if (ceilingLayout!=null){
                                    ceilingLayout.clear();
                                }
                                ceilingLayout.addAll(ceiling_layout);
                                // Ceiling drawings belong to the third section, circuit drawings
                                // to the second and waterway drawings to the first. The same
                                // pairing is used in initEvent and onViewClicked.
                                mLlThree.setVisibility(View.VISIBLE);
                                mWaterElectThreeAdapter.notifyDataSetChanged();
                            }
                            if (circuit_drawing != null && circuit_drawing.size() > 0) {
                                if (circuitDrawing!=null){
                                    circuitDrawing.clear();
                                }
                                circuitDrawing.addAll(circuit_drawing);
                                mLlTwo.setVisibility(View.VISIBLE);
                                mWaterElectTwoAdapter.notifyDataSetChanged();
                            }
                            if (waterway_drawing != null && waterway_drawing.size() > 0) {
                                if (waterwayDrawing!=null){
                                    waterwayDrawing.clear();
                                }
                                waterwayDrawing.addAll(waterway_drawing);
                                mLlOne.setVisibility(View.VISIBLE);
                                mWaterElectOneAdapter.notifyDataSetChanged();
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

    /**
     * Each adapter gets the list that loadData later fills: gv_one shows the waterway list, gv_two
     * the circuit list and gv_three the ceiling list.
     */
    private void initView() {
        mWaterElectOneAdapter = new WaterElectOneAdapter(oThis, waterwayDrawing);
        mGvOne.setAdapter(mWaterElectOneAdapter);
        mWaterElectTwoAdapter = new WaterElectTwoAdapter(oThis, circuitDrawing);
        mGvTwo.setAdapter(mWaterElectTwoAdapter);
        mWaterElectThreeAdapter = new WaterElectThreeAdapter(oThis, ceilingLayout);
        mGvThree.setAdapter(mWaterElectThreeAdapter);
        initEvent();
    }

    /**
     * Each grid opens PhotoActivity with its whole list under "mPics" and the tapped index under
     * "position". For example, tapping the second tile passes position 1.
     */
    private void initEvent() {
        mGvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(oThis, PhotoActivity.class)
                        .putStringArrayListExtra("mPics", waterwayDrawing)
                        .putExtra("position", position));
            }
        });
        mGvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(oThis, PhotoActivity.class)
                        .putStringArrayListExtra("mPics", circuitDrawing)
                        .putExtra("position", position));
            }
        });
        mGvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(oThis, PhotoActivity.class)
                        .putStringArrayListExtra("mPics", ceilingLayout)
                        .putExtra("position", position));
            }
        });
    }

    /**
     * Both back controls simply finish. Each save button loops over its section's list and calls
     * savePicture once per URL. Before the response arrives, or when a category came back empty,
     * the list is empty and nothing is saved.
     */
    @OnClick({R.id.ib_back, R.id.fl_back, R.id.bt_one, R.id.bt_two, R.id.bt_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.fl_back:
                finish();
                break;
            // bt_one saves the waterway list, matching gv_one, which displays it.
            case R.id.bt_one:
                for (String url :
                        waterwayDrawing) {
                    mHelper.savePicture(url);
                }
                break;
            case R.id.bt_two:
                for (String url :
                        circuitDrawing) {
                    mHelper.savePicture(url);

                }
                break;
            case R.id.bt_three:
                for (String url :
                        ceilingLayout) {
                    mHelper.savePicture(url);

                }
                break;
        }
    }
}
