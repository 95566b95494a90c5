/*
 * Handles WebViewActivity's loading messages on the thread that created it. Message 0 shows the
 * progress dialog. Message 1 hides it and, on the activation page, sends 2 after 100 ms. Message 2
 * scrolls the page sideways.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.os.Handler;
import android.os.Message;

import com.zallarix.lingai.calendar.ScreenUtils;

class WebViewHandler extends Handler {
    final WebViewActivity owner;

    WebViewHandler(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    owner.showProgress();
                    break;
                case 1:
                    owner.hideProgress();
                    if (owner.activateFlag) {
                        // The scroll is deferred by 100 ms through message 2 rather than done
                        // here.
                        owner.handler.sendEmptyMessageDelayed(2, 100);
                    }
                    break;
                case 2:
                    // The offset is 400 times ScreenUtils.density, so a density of 2.0 scrolls to
                    // x = 800.
                    int x = (int) (400 * ScreenUtils.density);
                    owner.webView.scrollTo(x, 0);
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
