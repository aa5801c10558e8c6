/*
 * Static checks for binding the process to Wi-Fi: whether the platform level allows it at all, and
 * whether the network the process is bound to now uses Wi-Fi transport.
 */
package wifibind;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

public abstract class WifiBindHelper {

    // Binding the process to a network needs API 23 (bindProcessToNetwork).
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isBoundToWifi(ConnectivityManager cm) {
        Network bound = cm.getBoundNetworkForProcess();
        // No bound network, as after an unbind, means not bound to Wi-Fi.
        if (bound == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(bound);
        // getNetworkCapabilities returns null for a network the system no longer knows, which also
        // counts as not Wi-Fi.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
