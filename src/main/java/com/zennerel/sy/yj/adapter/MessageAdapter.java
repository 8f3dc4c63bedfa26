/*
 * Lists messages as expandable rows with a title, time, content, a check mark for the expanded
 * state and a red dot driven by the message type. The expanded state is kept in each bean's show
 * flag, so setData reapplies it whenever a row is rebound after recycling. A tap flips that flag,
 * shows or hides the content at once, and calls loadData, which sends a GET request carrying the
 * message id. When the reply has Code "0", loadData parses it with Gson, stores the returned type
 * on the bean and hides the dot. It hides the dot directly, or through notifyItemChanged if the
 * holder now shows another item.
 */
package com.zennerel.sy.yj.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennerel.sy.yj.Bean.MessageBean;
import com.zennerel.sy.yj.Bean.ReadTypeBean;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.HttpTools;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter  extends RecyclerView.Adapter{
    /**
     * Taken from the MessageBean at construction. A null list leaves the adapter empty.
     */
    private List<MessageBean.ResponseBean> mResponse;
    private Context mContext;
    public MessageAdapter(MessageBean messageBean, Context context) {
        mResponse =  messageBean.getResponse();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The bean is read at click time. It is the single source for the expanded state
                // of this row.
                MessageBean.ResponseBean responseBean = mResponse.get(position);
                boolean show = responseBean.isShow();
                if (show) {
                    // 说明原来是显示的，然后要切换成隐藏
                    myViewHolder.mTVcontent.setVisibility(View.GONE);

                } else {

                    // 说明原来是隐藏的，然后要切换成显示
                    myViewHolder.mTVcontent.setVisibility(View.VISIBLE);
                }

                // The check mark and the flag both take the new state. Writing the flag is what
                // lets setData restore the state after the row is recycled.
                myViewHolder.mTVctv.setChecked(!show);
                responseBean.setShow(!show);

                // Runs on every tap, whether the row is being expanded or collapsed.
                loadData(myViewHolder, position);
            }
        });

        myViewHolder.setData(position);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadData(final MyViewHolder myViewHolder, int position) {
        final MessageBean.ResponseBean responseBean = mResponse.get(position);

        String id = responseBean.getId();
        // android.util.ArrayMap is available from API 19, which matches the RequiresApi(KITKAT)
        // annotations on this method and its caller.
        ArrayMap<String, String> request = new ArrayMap<>();

        request.put("m", "API");

        request.put("c", "Setting");

        request.put("a", "getmsgshow");

        // MsgID carries the id read from the tapped bean, alongside the fixed m, c and a
        // parameters.
        request.put("MsgID", id);

        HttpTools.Get("http://admin.example/interface/interface.php", request).execute(new StringCallback() {

            @Override

            public void onError(Call call, Exception e, int id) {

                // A network failure only shows a toast. The bean's type and the red dot stay as
                // they were.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override

            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any Code other than "0" shows the server's Msg text instead and leaves the
                    // bean unchanged.
                    if(obj.getString("Code").equals("0")){
                        Gson gson = new Gson();

                        ReadTypeBean readTypeBean = gson.fromJson(response, ReadTypeBean.class);

                        // The type is stored as a string: a returned 1 becomes "1", which setData
                        // maps to a hidden dot.
                        responseBean.setType(readTypeBean.getResponse().getType()+"");

                        // The holder may have been recycled for another row before the reply
                        // arrives. The dot is hidden directly only if the holder still shows this
                        // position. Otherwise the row is rebound, so setData picks up the new
                        // type.
                        if (myViewHolder.getAdapterPosition() == position) {
                            myViewHolder.mIVred.setVisibility(View.GONE);
                        } else {
                            notifyItemChanged(position);
                        }
                    }else {
                        Toast.makeText(mContext, obj.getString("Msg") + "", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {

                    // Malformed JSON or a missing Code or Msg key lands here. It is only logged.
                    e.printStackTrace();
                    Log.e("info_error","fashengme sadalkdsa");
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return mResponse != null && mResponse.size() != 0 ? mResponse.size() : 0;
    }

     class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView mTVtitle;

        private TextView mTVtime;

        private TextView mTVcontent;

        private CheckedTextView mTVctv;

        private ImageView mIVred;

        MyViewHolder(View view) {

            super(view);

            AutoUtils.autoSize(view);

            mTVtitle = (TextView) view.findViewById(R.id.tv_title);

            mTVtime = (TextView) view.findViewById(R.id.tv_time);

            mTVctv = (CheckedTextView) view.findViewById(R.id.ctv);

            mTVcontent = (TextView) view.findViewById(R.id.tv_content);

            mIVred = (ImageView) view.findViewById(R.id.red_point);

        }


        /**
         * Binds every view in the row from the bean at position, including the expanded state and
         * the red dot.
         */
        public void setData(int position) {
            MessageBean.ResponseBean responseBean = mResponse.get(position);

            mTVtitle.setText(responseBean.getTitle());

            mTVtime.setText(responseBean.getCts());

            mTVcontent.setText(responseBean.getContent());

            String type = responseBean.getType();

            // Type "0" shows the red dot and "1" hides it. Any other value leaves the dot's
            // visibility as the view last had it.
            if ("0".equals(type)) {

                mIVred.setVisibility(View.VISIBLE);

            } else if ("1".equals(type)){

                mIVred.setVisibility(View.GONE);
            }

            // 设置展开状态

            boolean show = responseBean.isShow();

            // The check mark and the content visibility are both derived from the same show flag,
            // so they stay in step after recycling.
            mTVctv.setChecked(show);

            if (show) {

                mTVcontent.setVisibility(View.VISIBLE);
            } else {

                mTVcontent.setVisibility(View.GONE);

            }
        }
    }


}
