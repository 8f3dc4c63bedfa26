package com.zennerel.sy.yj.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zennerel.sy.yj.R;

/**
 * 带提示文字的加载框
 */
public class WeiboDialogUtils {

    /**
     * 创建并显示加载框，msg 为提示文字（如 "正在登陆..."）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        TextView tvMsg = (TextView) loadingDialog.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭加载框（可传 null）
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
