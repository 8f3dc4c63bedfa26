/*
 * Base screen that holds one loading dialog for subclasses. dialogShow creates the dialog on first
 * use and shows the same instance afterwards, and onDestroy closes it and clears the field.
 * Subclasses call setContentView again after super.onCreate, which replaces the activity_base
 * layout set here.
 */
package com.zennerel.sy.yj.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {

    /**
     * Public so subclasses and their callbacks can close it directly. It is null until dialogShow
     * is first called and again after onDestroy.
     */
    public Dialog mWeiboDialog;
    private Context oThis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        oThis=this;
    }

    /**
     * Relies on oThis, which is only set in onCreate, so this must not be called before onCreate
     * has run.
     */
    public void dialogShow(){
        if(mWeiboDialog==null){
            mWeiboDialog= LoadingDialog.createLoadingDialog(oThis);
        }else{
            mWeiboDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.closeDialog(mWeiboDialog);
        // Cleared after closing so that a later dialogShow would build a fresh dialog rather than
        // reuse a closed one.
        mWeiboDialog=null;
    }
}
