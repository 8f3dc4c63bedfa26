/*
 * Shows the user's saved addresses and lets a tap make one of them the default. getView fills each
 * row from a MyAddressBean.ResponseBean and marks the default with a checked dot. A tap on the row
 * sends setDefAddress with that address id and user id through HttpTools. When the server answers
 * Code "0", the adapter rewrites isDefault on every bean in its list and redraws. The constructor
 * keeps the caller's list reference, so the caller and the adapter share and change the same list.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.sy.yj.Bean.MyAddressBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyAddressBean.ResponseBean> mDatas;

    public MyAddressAdapter(List<MyAddressBean.ResponseBean> datas, Context context){
        mDatas = datas;
        mContext = context;
    }
    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so the ListView draws nothing instead of
        // failing.
        return mDatas != null && mDatas.size() != 0 ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null or empty; otherwise an out-of-range position
        // throws from List.get.
        return mDatas != null && mDatas.size() != 0 ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated and its children are looked up once, stored in
        // a ViewHolder set as the view's tag, and reused on later calls without another
        // findViewById.
        ViewHolder holder = null;
        if (null == convertView){
            convertView = View.inflate(mContext, R.layout.my_address_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            // AutoUtils.autoSize scales the inflated row for the screen before its children are
            // read.
            AutoUtils.autoSize(convertView);
            holder.mTVphone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.mTVname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTVaddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.mIV = (ImageView) convertView.findViewById(R.id.iv);
            holder.mIvNext = (ImageView) convertView.findViewById(R.id.iv_next);
            holder.mLl = (AutoLinearLayout) convertView.findViewById(R.id.ll);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyAddressBean.ResponseBean responseBean = mDatas.get(position);
        holder.mTVname.setText(responseBean.getReceiver());
        holder.mTVphone.setText(responseBean.getPhone());
        holder.mTVaddress.setText(responseBean.getAddress());
        // "1" marks the default address with a checked dot and "2" with a plain dot.
        String isDefault = responseBean.getIsDefault();
        if ("1".equals(isDefault)){
            holder.mIV.setImageResource(R.drawable.dot_checked);
        }else if ("2".equals(isDefault)){
            holder.mIV.setImageResource(R.drawable.dot_normal);
        }
        // Copied into finals so the click listener sends the ids of the address this row showed
        // when it was bound.
        final String userid = responseBean.getUserid();
        final String id = responseBean.getId();
        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("m", "API");
                params.put("c", "setting");
                params.put("a", "setDefAddress");
                params.put("addressId", id);
                params.put("UserID", userid);
                HttpTools.Get("http://api.shop.example/interface/interface.php", params).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("Code").equals("0")) {
                                // Keeps one default in the local list. For example, with three
                                // addresses and a tap on the third, all three become "2", then the
                                // third becomes "1", and notifyDataSetChanged redraws the dots.
                                for (MyAddressBean.ResponseBean bean : mDatas){
                                    bean.setIsDefault("2");
                                }
                                mDatas.get(position).setIsDefault("1");
                                notifyDataSetChanged();
                            } else {
                                // Any non-zero Code shows the server's Msg text instead.
                                Toast.makeText(mContext, ""+jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing Code key lands here, and the list
                            // stays unchanged.
                            e.printStackTrace();
                            Log.e("info_error", "fashengme sadalkdsa");
                        }
                    }
                });
            }
        });

        return convertView;
    }

    private class ViewHolder{
        private TextView mTVphone,mTVname,mTVaddress;
        private ImageView mIV,mIvNext;
        private AutoLinearLayout mLl;
    }
}
