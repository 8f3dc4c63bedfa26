/*
 * Last page of the guide. Its button records in preferences that the guide has been seen. It then
 * picks the next screen from the stored house and user ids and closes the host activity. The host
 * activity, captured in onCreateView, serves as the Context for the preference reads and the
 * launches.
 */
package com.zennerel.sy.yj.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.LoginActivity;
import com.zennerel.sy.yj.activity.MainActivity;
import com.zennerel.sy.yj.utils.Constant;
import com.zennerel.sy.yj.utils.PreferenceUtil;

/**
 * 最后一页引导页："立即体验"记下已看过引导，再按闪屏页的规则进入登录页或主页
 */
public class GuideFour extends Fragment {
    Unbinder unbinder;
    private Context oThis;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_four, container, false);
        unbinder = ButterKnife.bind(this, view);
        oThis = getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.bt_experience)
    public void onViewClicked(View view) {
        // The flag is written before leaving, so it is set whichever screen follows.
        PreferenceUtil.setPrefBoolean(oThis, Constant.KEY_HAS_GUIDE, true);
        // A missing key falls back to the given default, which TextUtils.isEmpty treats as absent.
        String buildingid = PreferenceUtil.getPrefString(oThis, "houseID", "");
        String userid = PreferenceUtil.getPrefString(oThis, "UserID", "");
        // 未登录进入登录页，否则进入主页
        if (TextUtils.isEmpty(buildingid) || TextUtils.isEmpty(userid)) {
            startActivity(new Intent(oThis, LoginActivity.class));
        } else {
            startActivity(new Intent(oThis, MainActivity.class));
        }
        // Finishing the host removes the guide from the back stack, so Back on the next screen
        // does not return here.
        getActivity().finish();
    }
}
