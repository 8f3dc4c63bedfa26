/*
 * Loads the stored user's orders with orderState "2" and shows them in a vertical list.
 * onCreateView inflates the layout, reads the UserID preference, binds the views and hooks an
 * adapter to an empty list. Every onStart shows a loading dialog, then loadData sends the request.
 * The callback closes the dialog and, if Code is "0", refills the list in place and notifies the
 * adapter. onDestroyView unbinds the views and clears the dialog reference.
 */
package com.zennerel.sy.yj.fragments.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.OrderBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.adapter.ObligationAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UnShipmentFragment extends Fragment {

    private Context context;
    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Overwritten in onCreateView from the "UserID" preference, with "" as the fallback; sent
     * unchanged with the request.
     */
    private String userID = "";
    /**
     * Passed once to the adapter; responses only clear and add to it, so the adapter and this
     * field always share the list.
     */
    private List<OrderBean.ResponseBean> mData;
    private ObligationAdapter mAdapter;
    /**
     * Null until dialogShow first creates it and again after onDestroyView.
     */
    private Dialog mWeiboDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.unshipment_layout, container, false);
        context = getActivity();
        userID = PreferenceUtil.getPrefString(context, "UserID", "");
        // mRv is assigned here, so this must precede initRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        mData = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    private void dialogShow() {
        // On the first call the dialog comes from LoadingDialog.createLoadingDialog; on later
        // calls the stored instance is shown again.
        if (mWeiboDialog == null) {
            mWeiboDialog = LoadingDialog.createLoadingDialog(context);
        } else {
            mWeiboDialog.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onStart() {
        super.onStart();
        // Because onStart runs on each return, the dialog is shown and the orders are reloaded
        // every time.
        dialogShow();
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData() {
        // android.util.ArrayMap needs API 19, which is why onStart and loadData require KITKAT.
        ArrayMap<String, String> request = new ArrayMap<>();
        request.put("m", "API");
        request.put("c", "Setting");
        request.put("a", "getserverorderlist");
        request.put("UserID", userID);
        request.put("orderState", "2");
        HttpTools.Get("http://admin.app.example/interface/interface.php", request).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.closeDialog(mWeiboDialog);
                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Closing first ensures the dialog is gone even if the parsing below throws.
                LoadingDialog.closeDialog(mWeiboDialog);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "Code" makes getString throw JSONException, caught below; a Code
                    // "0" reply listing two orders leaves mData with exactly those two.
                    if (obj.getString("Code").equals("0")) {
                        Gson gson = new Gson();
                        OrderBean unShipmentBean = gson.fromJson(response, OrderBean.class);
                        if (unShipmentBean != null) {
                            List<OrderBean.ResponseBean> orders = unShipmentBean.getResponse();
                            // When the order list is null, the old rows are kept and the adapter
                            // is not notified.
                            if (orders != null) {
                                if (mData != null) {
                                    mData.clear();
                                }
                                mData.addAll(orders);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // A reply like {"Code":"1","Msg":"x"} shows "x" and keeps the list as it
                        // was; a missing "Msg" throws into the catch.
                        Toast.makeText(context, "" + obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("info_error", "fashengme sadalkdsa");

                }

            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        mAdapter = new ObligationAdapter(context, mData);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        LoadingDialog.closeDialog(mWeiboDialog);
        // After this reset, dialogShow creates a new dialog when the view comes back.
        mWeiboDialog = null;
    }
}
