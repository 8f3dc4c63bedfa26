/*
 * A RecyclerView adapter for a feedback form in which each row shows an icon, a name, an image
 * banner, a five-star rating and a text box. Tapping a star writes the rating into the shared item
 * list as "1" to "5", and binding restores the stars from that stored value. Each text change is
 * sent to the hosting Context, which must implement SaveEditListener. The item's position comes
 * from the EditText tag, because the watcher is attached only once per holder and outlives any
 * single binding.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennerel.sy.yj.Bean.AddYJBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.mzbanner.MZBannerView;
import com.zennerel.sy.yj.mzbanner.holder.MZHolderCreator;
import com.zennerel.sy.yj.mzbanner.holder.MZViewHolder;
import com.zennerel.sy.yj.views.GlideRoundTransform;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 添加意见条目
 */

public class AddYJAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide and cast to SaveEditListener on every text change, so it must implement that
     * interface or a ClassCastException is thrown.
     */
    private Context mContext;
    /**
     * These items are held by reference, and star taps change them in place through setType.
     */
    private List<AddYJBean.ResponseBean.JavaBean> mData;

    public AddYJAdapter(Context context, List<AddYJBean.ResponseBean.JavaBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_yj_adapter, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //文字变化监听
        holder.mEtContent.addTextChangedListener(new TextSwitcher(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set before setData because setData calls setText, which fires
        // afterTextChanged, and that method reads the tag; the tag must already hold this row's
        // position.
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        //设置tag
        myViewHolder.mEtContent.setTag(position);
        //加载数据
        myViewHolder.setData(position);
    }

    //文字变化监听器
    class TextSwitcher implements TextWatcher {
        /**
         * Holder whose EditText tag is read on every change to find which item was edited.
         */
        private MyViewHolder mHolder;

        public TextSwitcher(MyViewHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener is looked up from the Context on each edit instead of being stored.
            SaveEditListener listener = (SaveEditListener) mContext;
            if (s != null) {
                // The tag is parsed from its string form; for example, tag 3 becomes "3" and then
                // 3, so the call is SaveEdit(3, text).
                listener.SaveEdit((Integer.parseInt(mHolder.mEtContent.getTag().toString())),s.toString());
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return mData != null && mData.size() != 0 ? mData.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIv;
        private ImageView mIvOne;
        private ImageView mIvTwo;
        private ImageView mIvThree;
        private ImageView mIvFour;
        private ImageView mIvFive;
        private TextView mTvName;
        private TextView mTvEl;
        private MZBannerView mBanner;
        private Space mSp;
        /**
         * Position of the item currently bound; onClick uses it to write the rating back into
         * mData.
         */
        private int index;
        /**
         * Package-visible so TextSwitcher can read its tag.
         */
        EditText mEtContent;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvEl = view.findViewById(R.id.tv_el);
            mIv = view.findViewById(R.id.iv);
            mIvOne = view.findViewById(R.id.iv_star_one);
            mIvTwo = view.findViewById(R.id.iv_star_two);
            mIvThree = view.findViewById(R.id.iv_star_three);
            mIvFour = view.findViewById(R.id.iv_star_four);
            mIvFive = view.findViewById(R.id.iv_star_five);
            mBanner = view.findViewById(R.id.banner);
            mSp = view.findViewById(R.id.sp);
            mEtContent = view.findViewById(R.id.et_content);
        }

        public void setData(int position) {
            index = position;
            //最后的一个条目下排空白区域可见
            if (position == mData.size() - 1) {
                // Only the last row shows the spacer.
                mSp.setVisibility(View.VISIBLE);
            } else {
                mSp.setVisibility(View.GONE);
            }

            AddYJBean.ResponseBean.JavaBean bean = mData.get(position);
            //加载图标
            Glide.with(mContext).load(bean.getSmPic()).into(mIv);
            //设置名称
            mTvName.setText(bean.getName());

            //加载大图
            List<String> pic = bean.getBigPic();
            // The banner indicator appears only when there is more than one large picture;
            // getBigPic must not return null.
            if(pic.size()>1){
                mBanner.setIndicatorVisible(true);
            }else{
                mBanner.setIndicatorVisible(false);
            }
            // Each page is built by a new BannerViewHolder.
            mBanner.setPages(pic, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });

            // The holder handles all five star clicks itself through onClick.
            mIvOne.setOnClickListener(this);
            mIvTwo.setOnClickListener(this);
            mIvThree.setOnClickListener(this);
            mIvFour.setOnClickListener(this);
            mIvFive.setOnClickListener(this);

            // A reused view shows this item's own rating and comment, not those of the item it showed before
            ImageView[] stars = {mIvOne, mIvTwo, mIvThree, mIvFour, mIvFive};
            for (ImageView star : stars) {
                star.setBackgroundResource(R.drawable.star_nl_big);
            }
            mTvEl.setVisibility(View.GONE);
            if (bean.getType() != null) {
                // The stored type must parse to 1 through 5 and maps to index 0 through 4; for
                // example, "3" gives stars[2], so onClick lights three stars and stores "3" again.
                onClick(stars[Integer.parseInt(bean.getType()) - 1]);
            }
            // This setText fires the watcher, which passes the item's stored text back through
            // SaveEdit for this position.
            mEtContent.setText(bean.getEt());
        }

        //控制星星效果
        @Override
        public void onClick(View v) {
            // Star n lights stars 1 to n, dims the rest, shows that star's text and saves n as a
            // string on the item at index, so the screen and the data change together.
            int id = v.getId();
            switch (id) {
                case R.id.iv_star_one:
                    mTvEl.setVisibility(View.VISIBLE);
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_nl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    mTvEl.setText("非常不满意,各方面都很差");
                    mData.get(index).setType("1");
                    break;
                case R.id.iv_star_two:
                    mTvEl.setVisibility(View.VISIBLE);
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    mTvEl.setText("不满意,还需改善");
                    mData.get(index).setType("2");
                    break;
                case R.id.iv_star_three:
                    mTvEl.setVisibility(View.VISIBLE);
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_nl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    mTvEl.setText("感觉一般,仍可改善");
                    mData.get(index).setType("3");
                    break;
                case R.id.iv_star_four:
                    mTvEl.setVisibility(View.VISIBLE);
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_nl_big);
                    mTvEl.setText("比较满意,达到预期");
                    mData.get(index).setType("4");
                    break;
                case R.id.iv_star_five:
                    mTvEl.setVisibility(View.VISIBLE);
                    mIvOne.setBackgroundResource(R.drawable.star_sl_big);
                    mIvTwo.setBackgroundResource(R.drawable.star_sl_big);
                    mIvThree.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFour.setBackgroundResource(R.drawable.star_sl_big);
                    mIvFive.setBackgroundResource(R.drawable.star_sl_big);
                    mTvEl.setText("非常满意,无可挑剔");
                    mData.get(index).setType("5");
                    break;
            }
        }
    }

    /*------------------------大图Banner框架----------------------------------*/
    public class BannerViewHolder implements MZViewHolder<String>{
        /**
         * Set in createView and used in onBind, so createView must run first for each holder
         * instance.
         */
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_one, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * The rounded transform is built with the adapter's Context, not with the context passed
         * to this method.
         */
        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Glide.with(context)
                    .load(data)
                    .transform(new GlideRoundTransform(mContext))
                    .into(mImageView);
        }
    }

    //编辑接口
    public interface SaveEditListener{
        /**
         * Called with the row position and the full current text after every edit, including the
         * edit that setText makes during binding.
         */
        void SaveEdit(int position,String content);
    }
}
