/*
 * Intercepts every link the user follows in WebViewActivity's WebView. The activation address sets
 * activateFlag. The completion address closes the activity and posts ACCOUNT_ACTIVATED on the
 * event bus. Every other address is loaded through owner.loadPage so the spinner shows.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;

import de.greenrobot.event.EventBus;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity owner;

    WebViewClientImpl(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The flag is cleared first, so it stays true only while the activation page is the latest
        // one requested.
        this.owner.activateFlag = false;
        if (url.contains("vendor.example/active")) {
            this.owner.activateFlag = true;
        } else if (url.contains("portal.example")) {
            owner.finish();
            EventBus.getDefault().post(new AppEvent(EventType.ACCOUNT_ACTIVATED));
            return true;
        }
        // Returning true stops the WebView from loading the URL itself; loadPage loads it instead,
        // after sending the show-progress message.
        owner.loadPage(view, url);
        return true;
    }
}
