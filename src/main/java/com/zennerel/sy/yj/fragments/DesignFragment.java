/*
 * Shows the design note from the plan details held by the hosting PlanDetailsActivity: an indented
 * description plus two images that Glide loads. onCreateView inflates the layout and binds the
 * view fields with ButterKnife. onViewCreated fills those fields, and onDestroyView clears them,
 * so the views can be used only between view creation and view destruction.
 */
package com.zennerel.sy.yj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.PlanDetailsActivity;

public class DesignFragment extends Fragment {

    @BindView(R.id.describe)
    TextView mDescribe;
    @BindView(R.id.iv_original)
    ImageView mIvOriginal;
    @BindView(R.id.iv_optimize)
    ImageView mIvOptimize;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.design_fragment, container, false);
        // The Unbinder is kept so onDestroyView can release the bound fields. onViewCreated runs
        // after this method and relies on the fields already being set.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a PlanDetailsActivity. Any other host throws
        // ClassCastException. A null bean, response or design note throws NullPointerException.
        PlanDetailsBean.ResponseBean.DesignNoteBean design_note = ((PlanDetailsActivity) getActivity()).mPlanDetailsBean.getResponse().getDesign_note();
        String design_notes = design_note.getNotes();
        // String concatenation turns a null note into "    null" rather than failing.
        mDescribe.setText("    " + design_notes);
        Glide.with(this).load(design_note.getPic1()).into(mIvOriginal);
        Glide.with(this).load(design_note.getPic2()).into(mIvOptimize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind throws IllegalStateException on a second call, so this must run
        // only once for each onCreateView.
        unbinder.unbind();
    }
}
