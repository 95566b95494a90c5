/*
 * Holds the two-part credential, a token and a unique id, in a static array backed by
 * CredentialStore. Reads serve the in-memory copy when both parts are non-empty and otherwise
 * reload from the store. Saves and clears update memory first, and they update the store only when
 * a context is given.
 */
package com.zallarix.stats;

import android.content.Context;
import android.text.TextUtils;

public class Credentials {

	/**
	 * 保存在内存的凭据
	 */
    private static String[] credentials = new String[2];

    /**
     * 保存凭据信息
     */
    public static void saveCredentials(Context context, String devToken, String uniqueId) {
    	//保存在内存的凭据
        credentials[0] = devToken;
        credentials[1] = uniqueId;

        if (context != null) {
        	CredentialStore.getInstance(context).saveCredentials(devToken, uniqueId);
        }
    }
    
    /**
     * 返回保存的凭据信息
     * @return null 或凭据数组
     */
    public static String[] getCredentials(Context context) {
    	//非空判断
        if (!TextUtils.isEmpty(credentials[0]) && !TextUtils.isEmpty(credentials[1])) {
            // The same static array goes to every caller, so a caller writing into it changes the
            // cached credentials for everyone.
            return credentials;
        }

        //凭据存储
        if (context != null) {
            String[] strArray = CredentialStore.getInstance(context).loadCredentials();
            if (strArray != null) {
                credentials[0] = strArray[0];
                credentials[1] = strArray[1];
                return credentials;
            }
        }

        return null;
    }
    
    /**
     * 清理保存的凭据信息
     */
    public static void clearCredentials(Context context) {
        credentials[0] = null;
        credentials[1] = null;

        if (context != null) {
        	CredentialStore.getInstance(context).clearCredentials();
        }
    }
}
