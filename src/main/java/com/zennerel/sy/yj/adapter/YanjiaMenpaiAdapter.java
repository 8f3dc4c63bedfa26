/*
 * Lists store entries as checkable rows showing each entry's address, with a dot drawable on the
 * right marking the selected entry. getView reuses rows through a holder kept in the view tag and
 * reads the selection from the bean on every call. The caller changes the selection by setting the
 * bean flags and refreshing the adapter.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zennerel.sy.yj.Bean.YanJiaBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 沿家-门店-自定义适配器
 */

public class YanjiaMenpaiAdapter extends BaseAdapter {
    private Context oThis;
    /**
     * Must be non-null, since getCount and getItem use it without a check.
     */
    private List<YanJiaBean.ResponseBean> mDatas_yanjia;
    private LayoutInflater inflater;


    public YanjiaMenpaiAdapter(Context _oThis,List<YanJiaBean.ResponseBean> datas_yanjia){

        this.oThis=_oThis;
        this.mDatas_yanjia=datas_yanjia;
        // The inflater is built once from the context and reused for every new row.
        this.inflater=LayoutInflater.from(oThis);
    }
    @Override
    public int getCount() {
        return mDatas_yanjia.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas_yanjia.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        YanJiaBean.ResponseBean responseBean=mDatas_yanjia.get(position);
        if (convertView==null){
            viewHolder=new ViewHolder();
            // The row is inflated with no parent, so the root's layout params from the XML are not
            // applied.
            convertView=inflater.inflate(R.layout.menpai_item_view,null);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);

            viewHolder.mView= (CheckedTextView) convertView.findViewById(R.id.ctv);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.mView.setText(responseBean.getAddress());

        if (responseBean.isSelect()) {
            Drawable drawable = oThis.getResources().getDrawable(R.drawable.dot_checked);
            // setCompoundDrawables draws with the bounds set on the drawable, so both dots get an
            // explicit 40 by 40 pixel box, and without it they would not show.
            drawable.setBounds(0, 0, 40, 40);
            viewHolder.mView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = oThis.getResources().getDrawable(R.drawable.dot_normal);
            drawable.setBounds(0, 0, 40, 40);
            viewHolder.mView.setCompoundDrawables(null, null, drawable, null);
        }

       return convertView;
    }

    class ViewHolder {
        CheckedTextView mView;
    }
}
