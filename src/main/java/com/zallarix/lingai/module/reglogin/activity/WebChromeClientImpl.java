/*
 * Watches page-load progress in WebViewActivity's WebView. At 100 it sends message 1 to the
 * owner's handler, which hides the progress dialog and may schedule the activation scroll.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
    final WebViewActivity owner;

    WebChromeClientImpl(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            owner.handler.sendEmptyMessage(1);
        }
        super.onProgressChanged(view, newProgress);
    }
}
