/*
 * Turns on JavaScript and DOM storage for a WebView and sets LOAD_DEFAULT, which uses the cache as
 * the HTTP headers allow; call it before loading a page.
 */
package com.zallarix.lingai.calendar;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the app's web pages: JavaScript, DOM storage and the page's own caching.
 */
public class WebViewUtil {

    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
