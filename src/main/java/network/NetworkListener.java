package network;

import android.net.ConnectivityManager;
import android.net.Network;

import tasks.IndexedTask;

/**
 * 监听网络变化：网络可用时将进程绑定到该网络，断开时解除该绑定，并在主线程上发布状态变化。
 */
public final class NetworkListener extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;

    public NetworkListener(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * 网络可用时调用
     */
    @Override
    public void onAvailable(Network network) {
        // Binds on the callback thread before posting, so the main-thread task runs after the
        // process is routed through this network.
        connectivityManager.bindProcessToNetwork(network);
        NetworkHolder.mainHandler.post(new IndexedTask(2));
    }

    /**
     * 网络断开时调用
     */
    @Override
    public void onLost(Network network) {
        // Drops the binding only if it is to the lost network, so traffic follows the default
        // network again.
        if (network.equals(connectivityManager.getBoundNetworkForProcess())) {
            connectivityManager.bindProcessToNetwork(null);
        }
        NetworkHolder.mainHandler.post(new IndexedTask(1));
    }
}
