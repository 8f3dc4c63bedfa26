/*
 * Lists construction progress entries, each with a time, a name, a description, a picture grid and
 * a button. Binding a row fills the texts and builds a GridViewProgressAdapter for that entry. It
 * sizes the GridView by measuring that adapter's cells, then attaches the adapter. The button
 * opens OneWebActivity with the entry's trimmed URL. Tapping a picture copies the entry's picture
 * URLs into a list shared by all rows and opens PhotoActivity at the tapped index, with a custom
 * transition on the activity.
 */
package com.zennerel.sy.yj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.ProgressBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.OneWebActivity;
import com.zennerel.sy.yj.activity.PhotoActivity;
import com.zennerel.sy.yj.activity.ProgressActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器
 */
public class ProgressAdapter extends RecyclerView.Adapter {
    private List<ProgressBean.ResponseBean> mList;
    private Context mContext;
    /**
     * One list is shared by all rows; each picture tap clears it and refills it with the tapped
     * row's URLs before it is sent to PhotoActivity.
     */
    private ArrayList<String> mPics;
    /**
     * Only used to call overridePendingTransition after the photo viewer is opened.
     */
    Activity  mActivity;

    public ProgressAdapter(Context context, List<ProgressBean.ResponseBean> DataList, ProgressActivity activity) {
        mContext = context;
        mList = DataList;
        mActivity=activity;
        // Created once, so the non-null check in the click handler always passes.
        mPics = new ArrayList<>();
    }

    /**
     * 在 onBindViewHolder 之前调用
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.model_construct_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return (mList != null && mList.size() != 0) ? mList.size() : 0;
    }

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle, mTextTitleOne, mTextContent;
        private GridView mGridView;
        private Button mBtVr;


        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextTitle = view.findViewById(R.id.tv_title);  //标题的TextView
            mTextTitleOne = view.findViewById(R.id.tv_title_one);  //名称的TextView
            mTextContent = view.findViewById(R.id.tv_content);  //内容的TextView
            mGridView =  view.findViewById(R.id.gv);
            mBtVr =  view.findViewById(R.id.bt_vr);
        }

        public void setData(int position) {
            //获取指定  item 数据
            ProgressBean.ResponseBean responseBean = mList.get(position);
            // The label text is prepended to the raw time value, which is shown as given.
            mTextTitle.setText("施工时间: " + responseBean.getTimes1());
            mTextTitleOne.setText(responseBean.getName());
            mTextContent.setText("    " + responseBean.getContent());

            // setHeight measures this adapter directly rather than the GridView's adapter, so the
            // height can be set before the adapter is attached below.
            GridViewProgressAdapter gridViewAdapter = new GridViewProgressAdapter(mContext, responseBean);
            setHeight(gridViewAdapter, mGridView, 3);

            // The URL is trimmed once at bind time, and the button listener captures that value.
            final String qjURL = responseBean.getQjURL().trim();
            mBtVr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, OneWebActivity.class)
                    .putExtra("Qjurl",qjURL));
                }
            });

            mGridView.setAdapter(gridViewAdapter);

            // The picture list is captured per row, so each grid's listener reads its own entry's
            // pictures.
            final List<ProgressBean.ResponseBean.PicListBean> picList = responseBean.getPicList();

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position here is the tapped cell's index, which hides the row position, and
                    // it becomes PhotoActivity's starting position.
                    if (mPics != null) {
                        mPics.clear();

                        // An entry with no pictures opens nothing.
                        if (picList.size() > 0) {
                            for (ProgressBean.ResponseBean.PicListBean picListBean : picList) {
                                mPics.add(picListBean.getPic());
                            }

                            mContext.startActivity(new Intent(mContext, PhotoActivity.class)
                                    .putStringArrayListExtra("mPics", mPics)
                                    .putExtra("position", position));
                            // Called right after startActivity so that the custom enter and exit
                            // animations apply to this transition.
                            mActivity.overridePendingTransition(R.anim.anim_activity_enter,R.anim.anim_activity_exit);


                        }
                    }
                }
            });

        }


        /**
         * 设置gridview的高度
         *
         * @param gridAdapter gridview的listadapter
         * @param gridView    gridview
         * @param columns     每行的列数
         */
        public void setHeight(GridViewProgressAdapter gridAdapter, GridView gridView, int columns) {
            // The height is built from one measured cell per row plus 5px per row and 5px more.
            // For example, 7 pictures in 3 columns measure cells 0, 3 and 6; at 200px each that
            // gives 3*(200+5)+5 = 620px.
            int listViewHeight = 0;
            int adaptCount = gridAdapter.getCount();
            for (int i = 0; i < adaptCount; i++) {
                // Only the first cell of each row is measured; its height stands for the whole
                // row.
                if (i % columns == 0) {
                    View temp = gridAdapter.getView(i, null, gridView);
                    try {
                        // measure(0, 0) passes UNSPECIFIED specs, so the cell reports its natural
                        // size. If it throws, the exception is ignored and the row adds whatever
                        // measured height the view already holds.
                        temp.measure(0, 0);
                    } catch (Exception e) {
                    }
                    listViewHeight += temp.getMeasuredHeight() + 5;
                }
            }

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With no pictures the loop adds nothing, and the grid is set to 5px tall.
            layoutParams.height = listViewHeight + 5;
            gridView.setLayoutParams(layoutParams);
        }
    }
}
