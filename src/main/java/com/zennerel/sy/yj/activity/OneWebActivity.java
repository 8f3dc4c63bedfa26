/*
 * Shows one web page full-screen under a title bar that follows the page's own title. onCreate
 * enables JavaScript and DOM storage and installs a WebChromeClient that copies each received
 * title into mTvTitle. It then loads the "Qjurl" extra. The WebView is destroyed together with the
 * activity.
 */
package com.zennerel.sy.yj.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennerel.sy.yj.R;

/**
 * 全景(VR)页面：在WebView中打开extra "Qjurl"的地址
 */
public class OneWebActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_web);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("Qjurl");
        // Both settings are applied before loadUrl, so the first page load already runs with them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 标题跟随网页标题
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTvTitle.setText(title);
            }
        });
        // 页内跳转留在本页
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    /**
     * The icon and its surrounding frame both close the screen, so either tap target works.
     */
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
        // Frees the WebView's internal state; nothing may use mWebView after this line.
        mWebView.destroy();
    }
}
