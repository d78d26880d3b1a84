/*
 * Answers whether the device has any network in the connected state. It uses the per-network query
 * on Lollipop and later, and the older all-networks list before that.
 */
package com.android.suncity.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    //check if network is available in the device.
    public static boolean isNetworkAvailable(Context context) {
        // Without a context the service cannot be looked up, so no network is reported.
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns true on the first connected network of any kind; connected means the link is
            // up, not that an internet host was reached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] mNetworkInfo = connectivityManager.getAllNetworks();
                for (Network network : mNetworkInfo) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (activeNetworkInfo != null) {
                    for (int i = 0; i < activeNetworkInfo.length; i++) {
                        if (activeNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // Also reached when the service is unavailable or no network is in the connected state.
        return false;
    }

}
