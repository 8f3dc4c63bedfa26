/*
 * Shows the web page named by the "Url" extra inside a WebView, with a loading dialog while the
 * page loads. The WebView gets JavaScript, DOM storage and a database, and loads without cache.
 * The header title follows the page's own title through the WebChromeClient. The WebViewClient
 * closes the dialog when the page either finishes or fails. The activity's resume, pause and
 * destroy are forwarded to the WebView.
 */
package com.zennerel.sy.yj.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.LoadingDialog;
import com.zhy.autolayout.AutoLayoutActivity;

public class IntroductionActivity extends AutoLayoutActivity {
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.mRl_title)
    RelativeLayout mMRlTitle;
    /**
     * Created lazily by dialogShow, closed by the page callbacks, and set to null in onDestroy.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("Url");
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setAllowFileAccess(true); //设置可以访问文件
        web_view.getSettings().setSupportZoom(true); //支持缩放
        web_view.getSettings().setBuiltInZoomControls(false); //不启用内置缩放装置
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //js可以直接打开窗口，如window.open()，默认为false

        // LOAD_NO_CACHE makes every load go to the network, so edits to the page show without
        // clearing data.
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setDatabaseEnabled(true);

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String _title) {
                super.onReceivedTitle(view, _title);
                // Copies the page's title into the header, replacing any static text there.
                mTvTitle.setText(_title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("main", "onJsAlert:" + message);
                // Returning false leaves the alert to the WebView's default handling after it has
                // been logged.
                return false;
            }
        });
        // The dialog is shown before loadUrl so it covers the whole first load.
        dialogShow();
        web_view.loadUrl(url);
        web_view.setWebViewClient(new WebViewClient() {

            private boolean isSuccess = false;
            private boolean isError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels any navigation the page starts, so links clicked inside
                // it are not followed.
                return true;
            }

            //标记isError的作用在于当网页加载失败时，会先回调onReceivedError()方法，再回调onPageFinished()方法。
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When an error has already closed the dialog, this does nothing. isError is then
                // reset so the next load starts clean. For example, a failed load gives
                // onReceivedError (isError true, dialog closed), then onPageFinished, which skips
                // the close and resets isError to false.
                if (!isError) {
                    isSuccess = true;
                    LoadingDialog.closeDialog(mWeiboDialog);
                }
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isError = true;
                isSuccess = false;
                // Closing here means the dialog goes away even when the page fails, without
                // waiting for onPageFinished.
                LoadingDialog.closeDialog(mWeiboDialog);
            }

        });

    }


    /**
     * 加载动画显示
     */
    private void dialogShow() {
        // The first call only builds the dialog through LoadingDialog.createLoadingDialog; later
        // calls show the existing one again.
        if (mWeiboDialog == null) {
            mWeiboDialog = LoadingDialog.createLoadingDialog(this);
        } else {
            mWeiboDialog.show();
        }
    }

    @OnClick({R.id.ib_back, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed and its reference dropped before the WebView is destroyed, so no
        // dialog outlives the activity.
        LoadingDialog.closeDialog(mWeiboDialog);
        mWeiboDialog = null;
        if (web_view != null) {
            web_view.destroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web_view != null) {
            // The WebView is resumed together with the activity, matching the pause below.
            web_view.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (web_view != null) {
            // Pausing the WebView with the activity stops its page processing while the screen is
            // in the background.
            web_view.onPause();
        }
    }

}
