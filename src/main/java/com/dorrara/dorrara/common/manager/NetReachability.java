/*
 * Keeps one process-wide reachable flag, updated by a connectivity broadcast receiver between
 * start and stop. The flag starts true and keeps its last value after stop.
 */
package com.dorrara.dorrara.common.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the network's state while started.
 */
public class NetReachability {

    private static final NetReachability INSTANCE = new NetReachability();

    private Context context;
    private boolean reachable = true;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as unreachable.
            reachable = info != null && info.isConnected();
        }
    };

    public static NetReachability getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        if (this.context == null) {
            // The receiver is registered on the application context, not on a screen; a non-null
            // context also marks it as registered, so repeated start calls do nothing.
            this.context = context.getApplicationContext();
            this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    public boolean isReachable() {
        return reachable;
    }
}
