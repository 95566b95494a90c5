package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Weibo SDK's share entry point (a share service, not rebuilt here). There is no
 * Weibo client behind the handle it makes: it is not installed, supports no share API, and sends
 * nothing, so the app shows that sharing is unavailable.
 */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The context and app key are ignored; every handle answers the same fixed values.
        return new IWeiboShareAPI() {
            public boolean isWeiboAppInstalled() {
                return false;
            }

            public int getWeiboAppSupportAPI() {
                return -1;
            }

            public boolean registerApp() {
                return false;
            }

            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }
        };
    }
}
