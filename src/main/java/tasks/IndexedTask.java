package tasks;

import listeners.NetworkStateListener;
import network.NetworkHolder;

/** Index 1 tells NetworkHolder.listener that Wi-Fi is lost, index 2 that it is available. */
public final class IndexedTask implements Runnable {

    public final int index;

    public IndexedTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        NetworkStateListener listener = NetworkHolder.listener;
        if (listener != null) {
            listener.onWifiStateChanged(index == 2);
        }
    }
}
