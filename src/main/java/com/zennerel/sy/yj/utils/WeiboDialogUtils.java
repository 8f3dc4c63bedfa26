/*
 * Shows the plain loading dialog and then sets its message view, so the dialog layout must contain
 * tv_loading_msg. Closing uses the inherited closeDialog.
 */
package com.zennerel.sy.yj.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zennerel.sy.yj.R;

/**
 * 带提示文字的加载框（关闭同 LoadingDialog.closeDialog）
 */
public class WeiboDialogUtils extends LoadingDialog {

    /**
     * 创建并显示加载框，msg 为提示文字（如 "正在登陆..."）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = createLoadingDialog(context);
        ((TextView) loadingDialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        return loadingDialog;
    }
}
