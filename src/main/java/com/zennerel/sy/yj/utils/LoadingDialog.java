/*
 * Creates a loading dialog with the app's style and layout that touches outside it do not cancel.
 * The dialog is already showing when returned, and the caller later passes it to closeDialog.
 */
package com.zennerel.sy.yj.utils;

import android.app.Dialog;
import android.content.Context;

import com.zennerel.sy.yj.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {

    /**
     * 创建并显示加载框
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog loadingDialog = new Dialog(context, R.style.LoadingDialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭加载框（可传 null）
     */
    public static void closeDialog(Dialog dialog) {
        // The isShowing check means a second close does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
