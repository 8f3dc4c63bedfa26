/*
 * Shows a single album image in a fragment and reports taps to whoever listens on the default
 * EventBus. The host passes the image record as a Serializable argument. onCreateView binds the
 * views and reads that record, onViewCreated loads its photo with Glide, and onDestroyView
 * releases the bindings.
 */
package com.zennerel.sy.yj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.EventBus.IsShowEvent;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.AutoFrameLayout;

import org.greenrobot.eventbus.EventBus;

public class PhotoAlbumFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.fl)
    AutoFrameLayout mFl;
    @BindView(R.id.iv)
    ImageView mIv;
    /**
     * Read from the "ImageInfoBean" argument. It stays null if the bundle holds nothing under that
     * key, and then no image is loaded.
     */
    private PlanDetailsBean.ResponseBean.ImagesBean.ImageInfoBean mImageInfoBean;
    public PhotoAlbumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.photo_album_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle; without one this line throws NullPointerException.
        mImageInfoBean =(PlanDetailsBean.ResponseBean.ImagesBean.ImageInfoBean) getArguments().getSerializable("ImageInfoBean");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mImageInfoBean != null){
            // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops
            // along with the fragment.
            Glide.with(this).load(mImageInfoBean.getPhoto()).into(mIv);

        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Taps on either the frame or the image post IsShowEvent(true); what that toggles is left to
     * the subscribers.
     */
    @OnClick({R.id.fl, R.id.iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl:
            case R.id.iv:
                EventBus.getDefault().post(new IsShowEvent(true));
                break;
        }
    }
}
