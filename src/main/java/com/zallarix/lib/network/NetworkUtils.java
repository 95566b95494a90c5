/*
 * Reports whether Wi-Fi is connected or connecting by fetching its NetworkInfo from the
 * connectivity service. A null NetworkInfo counts as not connected, and a network that is still
 * connecting counts as connected.
 */
package com.zallarix.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static NetworkInfo getWifiNetworkInfo(ConnectivityManager connectivityManager) {
        return connectivityManager.getNetworkInfo(1);
    }

    public static boolean isConnected(NetworkInfo networkInfo) {
        if (networkInfo != null) {
            return networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(getWifiNetworkInfo((ConnectivityManager) context.getSystemService("connectivity")));
    }
}
