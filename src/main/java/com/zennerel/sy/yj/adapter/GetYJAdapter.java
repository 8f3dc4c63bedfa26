/*
 * Shows AddYJBean entries in a RecyclerView. Each row has the entry's first big picture in rounded
 * form, the text of its first comment and a five-star rating. onBindViewHolder passes the position
 * to the holder's setData, which reads the entry from the adapter's list and fills the row. The
 * rating comes from the first comment's appraise string, which sets how many of the five star
 * views show the filled image.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.AddYJBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GetYJAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    /**
     * Held by reference and may be null, in which case getItemCount reports no rows.
     */
    private List<AddYJBean.ResponseBean.JavaBean> mData;

    public GetYJAdapter(Context context, List<AddYJBean.ResponseBean.JavaBean> datas)
    {
        mContext = context;
        mData = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_yj_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount()
    {
        if (mData != null && mData.size() != 0)
        {
            return mData.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * mIvOne to mIvFive are the star views and are filled in that order; mTvEl carries the
         * comment text and mIv the picture.
         */
        private TextView mTvEl;
        private ImageView mIv;
        private ImageView mIvOne;
        private ImageView mIvTwo;
        private ImageView mIvThree;
        private ImageView mIvFour;
        private ImageView mIvFive;

        /**
         * Scales the row once when the holder is created and caches its views, so each bind only
         * sets content.
         */
        MyViewHolder(View view)
        {
            super(view);
            AutoUtils.autoSize(view);
            mTvEl = (TextView) view.findViewById(R.id.tv_el);
            mIv = (ImageView) view.findViewById(R.id.iv);
            mIvOne = (ImageView) view.findViewById(R.id.iv_star_one);
            mIvTwo = (ImageView) view.findViewById(R.id.iv_star_two);
            mIvThree = (ImageView) view.findViewById(R.id.iv_star_three);
            mIvFour = (ImageView) view.findViewById(R.id.iv_star_four);
            mIvFive = (ImageView) view.findViewById(R.id.iv_star_five);

        }

        public void setData(int position)
        {
            // Each entry is expected to carry at least one comment and one big picture; only index
            // 0 of each is shown.
            AddYJBean.ResponseBean.JavaBean javaBean = mData.get(position);
            List<AddYJBean.ResponseBean.JavaBean.CommentsBean> comments = javaBean.getComments();
            AddYJBean.ResponseBean.JavaBean.CommentsBean commentsBean = comments.get(0);
            String appraise = commentsBean.getAppraise();
            Glide.with(mContext).load(javaBean.getBigPic().get(0))
                    .transform(new GlideRoundTransform(mContext))
                    .into(mIv);
            mTvEl.setText("评价: " + commentsBean.getAppraisecontent());
            // The appraise value lights that many stars counting from the first; for example, "3"
            // gives three filled and two empty stars. Each case sets all five views, so a reused
            // holder never keeps stars from an earlier row.
            switch (appraise)
            {
                case "1":
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_nl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    break;
                case "2":
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    break;
                case "3":
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    break;
                case "4":
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    break;
                case "5":
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_sl_big);
                    break;
                // Any other value, such as "0" or "6", changes no star, leaving the backgrounds
                // from the layout or from the row this holder showed before.
                default:
                    break;
            }
        }
    }


}
