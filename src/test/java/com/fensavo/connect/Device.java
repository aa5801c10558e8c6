/*
 * Test helper with two static steps used by the activity tests. setWifi reshapes Robolectric's
 * shadow Wi-Fi and connectivity state, and call sends one method call through the engine and turns
 * the reply into a string that assertions can compare.
 */
package com.fensavo.connect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.platform.MethodCall;
import calls.MethodResult;
import io.flutter.embedding.engine.FlutterJNI;

/**
 * Sets the device's Wi-Fi as a device would (Robolectric starts with a cellular default network
 * and a Wi-Fi network, id 1), and sends method calls as the Dart side would.
 */
final class Device {

    static void setWifi(Context context, String ssid, boolean up, boolean isDefault) {
        // A fresh WifiInfo replaces any earlier one on each call, so a null ssid leaves the SSID
        // that a new WifiInfo has.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        // Down removes the Wi-Fi network; up but not default leaves the connectivity state
        // untouched and only changes the connection info.
        if (!up) {
            connectivity.removeNetwork(ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI));
        } else if (isDefault) {
            // Makes a connected Wi-Fi the active network; after this the tests see wifiConnected
            // reply "true".
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** The reply: the value, "error CODE: message" or "not implemented". */
    static String call(FlutterJNI engine, String channel, String method) {
        // A one-element array lets the anonymous result write into it. It stays "no reply" if
        // nothing answers before dispatch returns, so only a reply given during dispatch is seen.
        String[] reply = {"no reply"};
        engine.dispatch(channel, new MethodCall(method), new MethodResult() {
            public void success(Object result) {
                // String.valueOf turns a null result into "null", which is how the tests spell a
                // void success.
                reply[0] = String.valueOf(result);
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + ": " + errorMessage;
            }

            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        return reply[0];
    }
}
