/*
 * Shows a web page in a WebView under the title bar. newIntent packs a title and a url into the
 * intent. initData reads both back, enables JavaScript and loads the url. The back key walks the
 * page history first and leaves the screen only when there is none.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;

/**
 * 网页：标题栏显示 title，页内链接在本页打开
 */
public class WebActivity extends TitleActivity implements View.OnClickListener {

    WebView webView;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    public static void launch(Context context, String title, String url) {
        context.startActivity(newIntent(context, title, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web_view);
    }

    @Override
    protected void findViews() {
        super.findViews();
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        super.initData();
        // The activity is the title's click listener; onClick only acts on the back image.
        titleBar.setTitle(getIntent().getStringExtra("title"), this);
        titleBar.setLeftBackImage(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank, but the title still shows.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_titlebar) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back while history exists. For example, after following two links it
        // takes three presses to close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
