/*
 * Started service that refreshes the static network flag on each start and on each connectivity
 * broadcast; it registers its receiver only once.
 */
package com.mitano.lancareweb;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.mitano.lancareweb.natives.util.NetworkChecker;

/**
 * 监听网络连接变化,保持 LCWebApplication.NetState 为当前状态
 */
public class ListenNetStateService extends Service {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread for each connectivity broadcast.
            LCWebApplication.NetState = NetworkChecker.isNetworkConnected(context);
        }
    };
    /**
     * Prevents registering twice across repeated starts and prevents unregistering a receiver that
     * was never registered, which throws IllegalArgumentException.
     */
    private boolean registered;

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service runs only when started.
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set right away so the flag is correct before the first broadcast arrives.
        LCWebApplication.NetState = NetworkChecker.isNetworkConnected(this);
        if (!registered) {
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
        // START_STICKY makes the system recreate the service after it is killed, possibly with a
        // null intent, which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (registered) {
            unregisterReceiver(receiver);
            registered = false;
        }
        super.onDestroy();
    }
}
