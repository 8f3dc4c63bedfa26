/*
 * Shows construction records, and each row has a time, a name, indented text and a button that
 * opens OneWebActivity with the row's trimmed qjURL. Each row also has a nested grid of pictures
 * filled by GridViewAdapter. Tapping a grid cell refills the shared mPics list with that row's
 * picture URLs, opens PhotoActivity at the tapped index, and then applies a custom transition
 * through the host activity. setHeight sizes a grid to fit its rows by measuring one item per row.
 */
package com.zennerel.sy.yj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.ModelConstructionBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.ModelConstructActivity;
import com.zennerel.sy.yj.activity.OneWebActivity;
import com.zennerel.sy.yj.activity.PhotoActivity;
import com.zennerel.sy.yj.views.MyGridView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelConstructAdapter extends RecyclerView.Adapter {
    /**
     * Used for overridePendingTransition, which needs an Activity rather than a plain Context.
     */
    Activity mActivity;
    private Context mContext;
    private List<ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean> mList;
    /**
     * One list is shared by every row. Each grid tap clears and refills it with that row's
     * pictures before it is sent.
     */
    private ArrayList<String> mPics;

    public ModelConstructAdapter(Context context, List<ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean> list, ModelConstructActivity modelConstructActivity) {

        mContext = context;
        mList = list;
        mActivity = modelConstructActivity;
        mPics = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_construct_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield 0 rows.
        return mList != null && mList.size() != 0 ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView mTextTitle;

        private TextView mTextTitleOne;

        private TextView mTextContent;

        private MyGridView mGridView;

        private Button mBtVr;

        MyViewHolder(View view) {

            super(view);

            AutoUtils.autoSize(view);

            mTextTitle = (TextView) view.findViewById(R.id.tv_title);

            mTextTitleOne = (TextView) view.findViewById(R.id.tv_title_one);

            mTextContent = (TextView) view.findViewById(R.id.tv_content);

            mGridView = (MyGridView) view.findViewById(R.id.gv);

            mBtVr = (Button) view.findViewById(R.id.bt_vr);
        }


        public void setData(int position) {

            final ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean listBean = mList.get(position);
            // The prefix labels the construction time of this record.
            mTextTitle.setText("施工时间: " + listBean.getTimes1());
            mTextTitleOne.setText(listBean.getName());
            // Four leading spaces indent the first line of the content text.
            mTextContent.setText("    " + listBean.getContent());
            // trim() is called on the value directly, so getQjURL must return a non-null string
            // here.
            final String qjURL = listBean.getQjURL().trim();

            mBtVr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed URL is captured for this row and passed as the "Qjurl" extra.
                    mContext.startActivity(new Intent(mContext, OneWebActivity.class).putExtra("Qjurl", qjURL));
                }
            });
            // A new grid adapter is built on every bind, so a recycled row shows only this item's
            // pictures.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(listBean, mContext);
            mGridView.setAdapter(gridViewAdapter);

            // getPics must be non-null, since its size is read without a check.
            final List<ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean.PicsBean> pics = listBean.getPics();
            if (pics.size() > 0) {
                for (ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean.PicsBean pic : pics) {

                    mPics.add(pic.getPic());
                }
            }

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Inside this handler, position is the tapped grid cell, which shadows the row
                    // position. It becomes the "position" extra so PhotoActivity can start at that
                    // picture.
                    if (mPics != null) {

                        mPics.clear();

                        // A row with no pictures launches nothing.
                        if (pics.size() > 0) {
                            for (ModelConstructionBean.ResponseBean.BuildFloorListBean.ListBean.PicsBean pic : pics) {

                                mPics.add(pic.getPic());
                            }

                            mContext.startActivity(new Intent(mContext, PhotoActivity.class).putStringArrayListExtra("mPics", mPics).putExtra("position", position));
                            // Called right after startActivity so that the enter and exit
                            // animations apply to that launch.
                            mActivity.overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
                        }
                    }
                }
            });
        }

        /**
         * Sets the grid height to the sum of one measured item per row of count columns, plus 5 px
         * per row and a final 5 px. For example, 7 items with count 3 measure items 0, 3 and 6. At
         * 100 px each the height is 3 × 105 + 5 = 320.
         */
        public void setHeight(GridViewAdapter adapter, GridView gridview, int count) {
            int totalHeight = 0;
            int itemCount = adapter.getCount();
            View listItem = null;

            // one measured item per row of `count` columns
            for (int j = 0; j < itemCount; j++) {
                if (j % count == 0) {
                    listItem = adapter.getView(j, null, gridview);
                    try {
                        // Zero specs mean UNSPECIFIED, so each item reports its natural height
                        // whatever the grid's width.
                        listItem.measure(0, 0);
                    } catch (Exception e) {
                        // measurement failures are ignored
                    }
                    // This runs even when measure threw, adding whatever height the item last
                    // recorded.
                    totalHeight += listItem.getMeasuredHeight() + 5;
                }
            }

            android.view.ViewGroup.LayoutParams params = gridview.getLayoutParams();
            // The width is forced to fill the parent, while the height becomes the computed total.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = totalHeight + 5;

            gridview.setLayoutParams(params);
        }
    }
}
