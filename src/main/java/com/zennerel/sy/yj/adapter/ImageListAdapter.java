/*
 * Shows a list of images, and each row pairs a picture loaded by Glide with its name. Tapping a
 * row opens PhotoAlbumActivity for that entry. The adapter keeps the list given to its constructor
 * and reads it both when binding (setData) and when a row is tapped, so the rows change only after
 * the adapter is notified that the list changed. Each row layout is inflated once per holder and
 * scaled by AutoUtils before its views are looked up.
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
import com.zennerel.sy.yj.Bean.PlanDetailsBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.PhotoAlbumActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * The list is held by reference. Null is allowed and makes the adapter report zero rows.
     */
    private List<PlanDetailsBean.ResponseBean.ImagesBean> mImages;

    public ImageListAdapter(Context context, List<PlanDetailsBean.ResponseBean.ImagesBean> images) {

        mContext = context;

        mImages = images;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read when the row is tapped, using the position captured when it was
                // bound. The whole bean goes in as the "ImagesBean" extra, so it must be a type
                // that putExtra accepts, serializable or parcelable.
                final PlanDetailsBean.ResponseBean.ImagesBean imagesBean = mImages.get(position);

                Intent intent = new Intent(mContext, PhotoAlbumActivity.class);

                intent.putExtra("ImagesBean", imagesBean);

                mContext.startActivity(intent);

            }
        });


        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield 0 rows.
        return mImages != null && mImages.size() != 0 ? mImages.size() : 0;
    }

     class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView mImageView;

        private TextView mTextTitle;

        MyViewHolder(View view) {

            super(view);

            // Scales the inflated row for the screen before its child views are read.
            AutoUtils.autoSize(view);

            mTextTitle = (TextView) view.findViewById(R.id.tv_title);

            mImageView = (ImageView) view.findViewById(R.id.iv);

        }


        /**
         * Glide loads the item's photo into the image view, and the item's name goes into the
         * title.
         */
        public void setData(int position) {
            final PlanDetailsBean.ResponseBean.ImagesBean imagesBean = mImages.get(position);
            Glide.with(mContext).load(imagesBean.getPhoto()).into(mImageView);
            mTextTitle.setText(imagesBean.getName());
        }
    }
}
