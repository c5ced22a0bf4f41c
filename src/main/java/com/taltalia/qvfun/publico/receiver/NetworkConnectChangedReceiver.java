package com.taltalia.qvfun.publico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.support.SessionManager;
import com.velvelix.mvpart.util.ToastUtils;

/**
 * Watches the phone's network: when it moves to mobile data while the Me tab's mobile-network
 * switch is off, the user is told that cameras are not watched over mobile data.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE
                && !SessionManager.getInstance().isMobileNetworkEnabled()) {
            ToastUtils.showShort(context, R.string.key_me_mobile_network_off);
        }
    }
}
