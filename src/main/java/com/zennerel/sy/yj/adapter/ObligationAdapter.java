/*
 * Lists the user's orders, each with a summary, a nested list of the order's goods and action
 * buttons chosen by order state. setData copies the order's state, ids and price into holder
 * fields and records its position in index. onClick later reads those fields to open
 * PaymentActivity, or to send a sendReturns, suoHou or delServiceOrder request through HttpTools.
 * On a Code "0" reply, confirm-receipt and delete remove the order from mData and redraw, while
 * the return request opens the phone dialer. The list from the constructor is shared with the
 * caller and mutated here.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.sy.yj.Bean.OrderBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.activity.PaymentActivity;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ObligationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<OrderBean.ResponseBean> mData;

    public ObligationAdapter(Context context, List<OrderBean.ResponseBean> orderList) {
        mContext = context;
        mData = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position);
    }


    @Override
    public int getItemCount() {
        return mData != null && mData.size() != 0 ? mData.size() : 0;
    }

    /**
     * The holder is its own click listener for both buttons, so setData must fill the state fields
     * below before any click is handled.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTextoOrderid;
        private TextView mTextOrderstate;
        private TextView mTextName;
        private TextView mTextContent;
        private TextView mTextTime;
        private Button mBtDelete, mBtPay;
        private RecyclerView mRv;
        private Space mSn;
        /**
         * Copied from the bound order in setData; onClick and the request methods read these
         * instead of looking the order up again.
         */
        private String mOrderstate, mOrderid, mUserID, mPrice, mHomeOrderId;
        /**
         * Position at the last bind, used to fetch the order object before a request starts.
         */
        private int index;

        MyViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            mTextoOrderid = view.findViewById(R.id.tv_orderid);
            mTextOrderstate = view.findViewById(R.id.tv_orderstate);
            mTextName = view.findViewById(R.id.tv_name);
            mTextContent = view.findViewById(R.id.tv_content);
            mTextTime = view.findViewById(R.id.tv_time);
            mBtDelete = view.findViewById(R.id.bt_delete);
            mBtPay = view.findViewById(R.id.bt_pay);
            mRv = view.findViewById(R.id.rv);
            mSn = view.findViewById(R.id.sn);
        }

        public void setData(int position) {
            index = position;
            OrderBean.ResponseBean responseBean = mData.get(position);
            mOrderstate = responseBean.getOrderstate();
            mOrderid = responseBean.getOrderid();
            mUserID = responseBean.getUserid();
            mHomeOrderId = responseBean.getId();
            mPrice = responseBean.getPrice();

            // The Space below the card shows only on the last order, adding room after the final
            // card; with four orders, only position 3 shows it.
            if (position == mData.size() - 1) {
                mSn.setVisibility(View.VISIBLE);
            } else {
                mSn.setVisibility(View.GONE);
            }
            // Each state sets the status label and which buttons show: "1" shows delete and pay,
            // "2" hides both, and "3" and "4" show only the pay button with different labels.
            // onClick branches on the same codes. mOrderstate must not be null, because a switch
            // on a null String throws NullPointerException.
            switch (mOrderstate) {
                case "1":  //待付款
                    mTextOrderstate.setText("待付款");
                    mBtDelete.setVisibility(View.VISIBLE);
                    mBtPay.setVisibility(View.VISIBLE);
                    mBtPay.setText("去付款");
                    break;
                case "2":
                    mTextOrderstate.setText("待发货");
                    mBtPay.setVisibility(View.GONE);
                    mBtDelete.setVisibility(View.GONE);
                    break;
                case "3":
                    mBtPay.setVisibility(View.VISIBLE);
                    mTextOrderstate.setText("待收货");
                    mBtPay.setText("确认收货");
                    mBtDelete.setVisibility(View.GONE);
                    break;
                case "4":
                    mTextOrderstate.setText("已完成");
                    mBtPay.setVisibility(View.VISIBLE);
                    mBtPay.setText("退货");
                    mBtDelete.setVisibility(View.GONE);
                    break;
            }
            // Listeners are set again on every bind, and they point at this holder, so a click
            // acts on whichever order was bound last.
            mBtPay.setOnClickListener(this);
            mBtDelete.setOnClickListener(this);
            mTextoOrderid.setText("订单编号: " + responseBean.getOrderid());
            mTextName.setText("下单人: " + responseBean.getName());
            mTextContent.setText("共" + responseBean.getAmount() + "件商品 合计: ¥" + responseBean.getPrice());
            mTextTime.setText("下单时间: " + responseBean.getCts());
            List<OrderBean.ResponseBean.ShopInfoBean> shopInfo = responseBean.getShopInfo();
            // Clearing the adapter when there is no shop info stops a recycled holder from showing
            // the goods of the order it showed before.
            if (shopInfo != null && shopInfo.size() > 0) {
                initRecyclerView(shopInfo);
            } else {
                mRv.setAdapter(null);
            }

        }

        private void initRecyclerView(List<OrderBean.ResponseBean.ShopInfoBean> shopInfo) {
            // A new layout manager and OrderItemAdapter are created on each bind for the vertical
            // goods list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRv.setLayoutManager(linearLayoutManager);
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(mContext, shopInfo);
            mRv.setAdapter(orderItemAdapter);

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_delete:
                    deleteOrder();     //删除订单
                    break;
                case R.id.bt_pay:
                    // For unpaid orders the price string must parse as a double, or Double.valueOf
                    // throws NumberFormatException. The extras PayTP "3" and TP "2" go along with
                    // Sid, which carries the order number to PaymentActivity.
                    if ("1".equals(mOrderstate)) {   //支付
                        mContext.startActivity(new Intent(mContext, PaymentActivity.class)
                                .putExtra("money", Double.valueOf(mPrice))
                                .putExtra("PayTP", "3")
                                .putExtra("TP", "2")
                                .putExtra("Sid", mOrderid));
                    } else if ("3".equals(mOrderstate)) { //确认收货
                        affirmOrder();
                    } else if ("4".equals(mOrderstate)) {  //退货
                        returnOrder();
                    }
                    break;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private void returnOrder() {   //退货
            // sendReturns is keyed by server_order_id, taken from the bean's id, together with the
            // user id.
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("m", "API");
            params.put("c", "setting");
            params.put("a", "sendReturns");
            params.put("server_order_id", mHomeOrderId);
            params.put("UserID", mUserID);
            HttpTools.Get("https://api.shop.example/interface/interface.php", params).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Code").equals("0")) {
                            // On success the dialer opens with a fixed number.
                            // FLAG_ACTIVITY_NEW_TASK lets it start even when mContext is not an
                            // Activity.
                            Uri data = Uri.parse("tel:4000000000");
                            Intent intent = new Intent(Intent.ACTION_DIAL, data);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        } else {
                            // Non-zero codes show the server's Msg.
                            Toast.makeText(mContext, ""+jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("info_error", "fashengme sadalkdsa");
                    }
                }
            });
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private void affirmOrder() {
            // The order object is captured before the request, so the reply removes that exact
            // order even if positions shift while the request is in flight.
            final OrderBean.ResponseBean order = mData.get(index);
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("m", "API");
            params.put("c", "Setting");
            params.put("a", "suoHou");
            // suoHou needs only the bean's id, sent as OrderID.
            params.put("OrderID", mHomeOrderId);
            HttpTools.Get("https://api.shop.example/interface/interface.php", params).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Code").equals("0")) {
                            // Removal uses List.remove(Object), so the order must still be in
                            // mData. If it is already gone, nothing is removed, but the list is
                            // still redrawn.
                            mData.remove(order);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, ""+jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("info_error", "fashengme sadalkdsa");
                    }
                }
            });
        }


        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private void deleteOrder() {
            final OrderBean.ResponseBean order = mData.get(index);
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("m", "API");
            params.put("c", "Setting");
            params.put("a", "delServiceOrder");
            // delServiceOrder sends both identifiers: the bean's id as homeOrderId and its order
            // number as orderid, plus the user id.
            params.put("homeOrderId", mHomeOrderId);
            params.put("orderid", mOrderid);
            params.put("UserID", mUserID);
            HttpTools.Get("https://api.shop.example/interface/interface.php", params).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Code").equals("0")) {
                            // Same removal as confirm-receipt: the captured order leaves mData,
                            // and notifyDataSetChanged rebinds every holder, which refreshes their
                            // index values.
                            mData.remove(order);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, ""+jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply leaves the order in the list.
                        e.printStackTrace();
                        Log.e("info_error", "fashengme sadalkdsa");
                    }
                }
            });
        }
    }
}
