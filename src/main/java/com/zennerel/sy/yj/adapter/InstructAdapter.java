/*
 * Shows a list of instruction entries, and each row pairs a Glide-loaded picture with its caption.
 * Tapping a row opens ElaborateActivity with that entry. The constructor pulls the response list
 * out of the InstructionsBean it is given. That list is read both when binding (setData) and on
 * click, so the rows follow the list's contents as of the last notify. Row layouts are inflated
 * once per holder and scaled by AutoUtils.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.InstructionsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ElaborateActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class InstructAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Taken from InstructionsBean.getResponse() at construction. A null response leaves the
     * adapter with zero rows.
     */
    private List<InstructionsBean.ResponseBean> mResponse;

    public InstructAdapter(Context context, InstructionsBean instructionsBean) {

        mContext = context;

        mResponse = instructionsBean.getResponse();
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruct_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder instances.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is fetched at click time from the bound position. It is passed whole
                // as the "ResponseBean" extra, which requires a serializable or parcelable type.
                final InstructionsBean.ResponseBean responseBean = mResponse.get(position);

                Intent intent = new Intent(mContext, ElaborateActivity.class);

                intent.putExtra("ResponseBean", responseBean);

                mContext.startActivity(intent);

            }
        });


        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return mResponse != null && mResponse.size() != 0 ? mResponse.size() : 0;
    }

     class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView mImageView;

        private TextView mTextTitle;

        MyViewHolder(View view) {

            super(view);

            AutoUtils.autoSize(view);

            mTextTitle = (TextView) view.findViewById(R.id.tv_title);

            mImageView = (ImageView) view.findViewById(R.id.iv);

        }


        /**
         * Glide loads the entry's pic into the image view, and the caption goes into the title.
         */
        public void setData(int position) {
            final InstructionsBean.ResponseBean responseBean = mResponse.get(position);
            Glide.with(mContext).load(responseBean.getPic()).into(mImageView);
            mTextTitle.setText(responseBean.getCaption());
        }
    }
}
