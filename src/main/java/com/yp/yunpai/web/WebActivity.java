/*
 * A TitleActivity screen. initView sets up the WebView with JavaScript and the two clients, and
 * action then loads the url, so action depends on initView having run first. Each page title the
 * WebView reports becomes the title bar's text.
 */
package com.yp.yunpai.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;

/**
 * 网页
 * <p>
 * 打开 intent 的 "url"，标题取网页标题；页内链接在本页打开
 */

public class WebActivity extends TitleActivity {

    private WebView webView;

    @Override
    public int loadLayout() {
        return R.layout.activity_web_layout;
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.web_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called for each page loaded, so the title follows in-page navigation.
                titleBar.setTitle(title);
            }
        });
    }

    @Override
    public void action() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the WebView must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
