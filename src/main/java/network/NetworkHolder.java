/*
 * Shared static state for network monitoring: a listener, the active callback, and a main-looper
 * Handler created at class load.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import listeners.NetworkStateListener;

public abstract class NetworkHolder {
    public static NetworkStateListener listener;
    public static final Handler mainHandler;
    public static NetworkListener callback;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
