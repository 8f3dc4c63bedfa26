/*
 * Shows one goods detail response as a single list row with a two-option radio group and a
 * container below it. The first option fills the container with product facts: unit, brand, model,
 * size, style, material and notes. The second replaces them with a WebView that loads a product
 * page for the goods id. getView always starts on the first option, and the group's listener calls
 * the matching helper to rebuild the container whenever the choice changes.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.Bean.GoodsDetailsBean;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GoodsDetailsAdapter extends BaseAdapter
{
    private Context mContext;
    private GoodsDetailsBean mGoodsDetailsBean;
    public List<Fragment> fragments;

    private FragmentManager mFragmentManager;

    public GoodsDetailsAdapter(Context context, GoodsDetailsBean goodsDetailsBean, FragmentManager fragmentManager)
    {
        mContext = context;
        mGoodsDetailsBean = goodsDetailsBean;
        mFragmentManager = fragmentManager;
    }

    @Override
    public int getCount()
    {
        // Exactly one row when the bean has a response and none otherwise; the bean itself must be
        // non-null.
        return mGoodsDetailsBean.getResponse() != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // The position is ignored because there is at most one row.
        return mGoodsDetailsBean.getResponse() != null ? mGoodsDetailsBean.getResponse() : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.goods_details_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
            holder.mRg = (RadioGroup) convertView.findViewById(R.id.rg);
            holder.mRbDesign = (RadioButton) convertView.findViewById(R.id.rb_design);
            holder.mRbPdList = (RadioButton) convertView.findViewById(R.id.rb_pd_list);
            holder.mLayout = (AutoLinearLayout) convertView.findViewById(R.id.ll_one);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // On a first inflation no listener is attached yet, and if the first option is already
        // checked no change is reported. So selectedOne is called directly to make sure the
        // container is filled either way.
        holder.mRg.check(holder.mRbDesign.getId());
        selectedOne(holder);
        // A final copy of the holder so the anonymous listener can reach it.
        final ViewHolder finalHolder = holder;
        holder.mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.rb_design:
                        selectedOne(finalHolder);
                        break;
                    case R.id.rb_pd_list:
                        selectedTwo(finalHolder);
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    private void selectedOne(ViewHolder holder)
    {
        // Clearing first keeps the container to one content view; without it, each switch would
        // stack another view below the last.
        holder.mLayout.removeAllViews();
        View itemOne = View.inflate(mContext, R.layout.product_fragment, null);
        TextView mTvUnit = (TextView) itemOne.findViewById(R.id.tv_unit); //单位
        TextView mTvBrand = (TextView) itemOne.findViewById(R.id.tv_brand); //品牌
        TextView mTvModel = (TextView) itemOne.findViewById(R.id.tv_model); //型号
        TextView mTvSize = (TextView) itemOne.findViewById(R.id.tv_size); //尺寸
        TextView mTvStyle = (TextView) itemOne.findViewById(R.id.tv_style); //风格
        TextView mTvMaterial = (TextView) itemOne.findViewById(R.id.tv_material); //材料
        TextView mTvNote = (TextView) itemOne.findViewById(R.id.tv_note); //产品说明
        // The response is read on each call and must be non-null, which getCount ensures by
        // showing no row otherwise.
        GoodsDetailsBean.ResponseBean response = mGoodsDetailsBean.getResponse();
        mTvUnit.setText(response.getUnit());
        mTvBrand.setText(response.getBrand());
        mTvModel.setText(response.getType());
        mTvSize.setText(response.getSize());
        mTvStyle.setText(response.getStyle());
        mTvMaterial.setText(response.getMaterial());
        mTvNote.setText(response.getRemark());
        holder.mLayout.addView(itemOne);
    }

    private void selectedTwo(ViewHolder holder)
    {
        holder.mLayout.removeAllViews();
        View itemTwo = View.inflate(mContext, R.layout.graphic_fragment, null);
        WebView mWv = (WebView) itemTwo.findViewById(R.id.wv);
        // The page address is built by appending the goods id as the shopID query value.
        String goodsId = mGoodsDetailsBean.getResponse().getId();
        String url = "http://staff.shop.example/H5/shangpin/index.html?shopID=" + goodsId;
        // 支持javascript
        mWv.getSettings().setJavaScriptEnabled(true);
        // DOM storage is enabled along with scripts before loadUrl, so the page can use web
        // storage from its first load.
        mWv.getSettings().setDomStorageEnabled(true);
        mWv.loadUrl(url);
        // A new WebView is inflated on every switch to this option, so the page loads again each
        // time.
        holder.mLayout.addView(itemTwo);
    }

    private class ViewHolder
    {
        private RadioGroup mRg;
        private RadioButton mRbDesign;
        private RadioButton mRbPdList;
        private AutoLinearLayout mLayout;
    }
}
