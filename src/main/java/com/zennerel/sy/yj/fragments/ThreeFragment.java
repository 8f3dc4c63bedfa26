/*
 * Loads a menu of icons for the building stored in preferences and shows it as a grid over a
 * background image; tapping an icon opens ChooseFamilyActivity for that icon's type. onViewCreated
 * reads the building ID and calls loadData, which shows a loading dialog and issues a GET request.
 * On a success response the JSON is parsed with Gson, the background is loaded with Glide and the
 * grid gets its adapter. Only then is the click listener attached, so onItemClick cannot run
 * before mThreeMenuBean is set. onDestroyView unbinds the views and closes and drops the dialog.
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
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.ThreeMenuBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ChooseFamilyActivity;
import com.zennerel.sy.yj.adapter.ThreeMenuAdapter;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeFragment extends Fragment implements AdapterView.OnItemClickListener {

  Unbinder unbinder;
  @BindView(R.id.iv_bg)
  ImageView mIvBg;
  @BindView(R.id.three_menu)
  GridView mThreeMenu;
  private Dialog mWeiboDialog;
  /**
   * Null until a success response is parsed; onItemClick relies on the listener being attached
   * only after that.
   */
  private ThreeMenuBean mThreeMenuBean;
  private Context oThis;
  /**
   * Empty when preferences hold no "houseID"; the request is then sent with an empty buildingid.
   */
  private String buildingID = "";

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.three_layout, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The activity is the context for the dialog, the toasts, Glide and the intent.
    oThis = getActivity();
    buildingID = PreferenceUtil.getPrefString(oThis, "houseID", "");
    loadData();
  }

  /**
   * The first call only creates the dialog through LoadingDialog; later calls reuse the stored
   * instance and call show on it. onDestroyView sets the field back to null, so a recreated view
   * builds a new dialog.
   */
  private void dialogShow() {
    if (mWeiboDialog == null) {
      mWeiboDialog = LoadingDialog.createLoadingDialog(oThis);
    } else {
      mWeiboDialog.show();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private void loadData() {
    dialogShow();
    // The m, c and a entries choose the server action, and buildingid limits the icon list to the
    // stored building.
    ArrayMap<String, String> request = new ArrayMap<>();
    request.put("m", "API");
    request.put("c", "Server");
    request.put("a", "getIconList");
    request.put("buildingid", buildingID);

    HttpTools.Get(
            "http://admin.service.example/interface/interface.php",
            request
    ).execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        // A response can arrive after the view is destroyed. getView() is then null, and returning
        // here skips the unbound views and the cleared dialog.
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
        LoadingDialog.closeDialog(mWeiboDialog);
        try {
          JSONObject obj = new JSONObject(response);
          // A "Code" of "0" means success. Any other code shows the server's "Msg". A missing key
          // throws JSONException, which is caught below and shown as a request error.
          if (obj.getString("Code").equals("0")) {
            //返回成功
            Gson gson = new Gson();
            mThreeMenuBean = gson.fromJson(response, ThreeMenuBean.class);
            // Glide.with(oThis) ties this load to the activity rather than to the fragment.
            Glide.with(oThis).load(mThreeMenuBean.getResponse().getBgpic()).into(mIvBg);

            ThreeMenuAdapter threeMenuAdapter = new ThreeMenuAdapter(mThreeMenuBean, ThreeFragment.this, oThis);
            mThreeMenu.setAdapter(threeMenuAdapter);
            // Placed after setAdapter, so a tap can only happen once both the data and the adapter
            // exist.
            initEvent();

          } else {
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

  private void initEvent() {
    mThreeMenu.setOnItemClickListener(this);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    LoadingDialog.closeDialog(mWeiboDialog);
    mWeiboDialog = null;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes the icon list directly, so the adapter's items must follow that list's
    // order.
    String typeID = mThreeMenuBean.getResponse().getIconlist().get(position).getTypeID();
    Intent intent = new Intent(oThis, ChooseFamilyActivity.class);
    intent.putExtra("TypeID", typeID);
    oThis.startActivity(intent);
  }
}
