/*
 * Shows one image, given as a string under the "pic" argument, and closes the host activity when
 * tapped. It reuses the album layout, so the frame id bound for clicks exists even though only the
 * image view is held as a field.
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
import com.zennerel.sy.yj.R;

public class PhotoFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.iv)
    ImageView mIv;
    private String mPic;

    public PhotoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.photo_album_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requires an arguments Bundle; without one getArguments() returns null and this line
        // throws.
        mPic = getArguments().getString("pic");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null "pic" leaves the image view empty instead of passing null to Glide.
        if (mPic != null) {
            Glide.with(this).load(mPic).into(mIv);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.fl, R.id.iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl:
            case R.id.iv:
                // The transition override comes right after finish so that these enter and exit
                // animations replace the default ones for this close.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);

                break;
        }
    }
}
