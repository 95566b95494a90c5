/*
 * Reacts to connectivity broadcasts by logging the account's socket in again when any network is
 * connected, and otherwise setting that socket's state to 1.
 */
package com.zallarix.lingai.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallarix.lib.net.SocketStateException;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Account account = LingAiApplication.getAccount();
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            // The first network in CONNECTED state ends the scan; later entries are not checked.
            for (int i = 0; i < networkInfos.length; i++) {
                NetworkInfo.State state = networkInfos[i].getState();
                // 判断网络是否已经连接
                if (NetworkInfo.State.CONNECTED == state) {
                    if(account != null) {
                        try {
                            SocketConnection socketConnection = account.getSocketClient();
                            if(socketConnection != null) {
                                // The token comes from Account.getAccount(), while the null check
                                // above used LingAiApplication.getAccount().
                                socketConnection.login(Account.getAccount().getToken());
                            }
                        } catch (SocketStateException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns even when there is no account, so the state update below is skipped.
                    return;
                }
            }
        }
        // Reached when the ConnectivityManager is null or no network is connected.
        if(account != null) {
            SocketConnection socketConnection = account.getSocketClient();
            if(socketConnection != null) {
                socketConnection.setState((byte) 1);
            }
        }
    }
}
