/*
 * Answers platform channel calls by kind. Kind 4 treats the owner as the main activity and serves
 * the Wi-Fi methods: SSID lookup, connection check, binding the process to Wi-Fi or undoing it,
 * and opening Wi-Fi settings. Any other kind treats the owner as a service context and starts or
 * stops the recording foreground service. Every call ends with exactly one success, error or
 * notImplemented reply. The network listener is kept in the static NetworkHolder.callback, so
 * "bindWifi" and "unbind" share it across calls and instances. Key event replies take a separate
 * path, ending at a KeyEventResponder reached through a nested handler.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.fensavo.connect.MainActivity;
import com.fensavo.connect.RecordingForegroundService;

import calls.MethodResult;
import compat.ForegroundServiceStarter;
import messaging.MessageHandler;
import messaging.MethodCallHandler;
import network.NetworkHolder;
import network.NetworkListener;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformChannelHandler implements MethodCallHandler, MessageHandler {

    public final Object owner;
    public final int kind;

    public PlatformChannelHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void handleKeyEventReply(Object message) {
        // The owner here is another handler, and that handler's owner is the responder that
        // receives the result.
        var call = (PlatformChannelHandler) owner;
        // A null message or one whose JSON can't be read is reported as not handled.
        boolean handled = false;

        if (message != null) {
            try {
                var data = (JSONObject) message;
                handled = data.getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }

        ((KeyEventResponder) call.owner).onKeyEventHandled(handled);
    }

    @Override
    public void handleMethodCall(MethodCall call, final MethodResult result) {
        switch (kind) {
            case 4:
                // Each inner case below returns, so this branch never falls through into the
                // service branch.
                MainActivity activity = (MainActivity) owner;
                
                ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                
                String method = call.method;
                switch (method) {
                    case "unbind": {
                        NetworkListener existing = NetworkHolder.callback;
                        if (existing != null) {
                            try {
                                // The exception is ignored, so unbinding still succeeds when the
                                // listener was already unregistered.
                                connectivity.unregisterNetworkCallback(existing);
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                        NetworkHolder.callback = null;
                        // Passing null removes any process network binding, so later sockets
                        // follow the system default network again.
                        connectivity.bindProcessToNetwork(null);
                        result.success(null);
                        return;
                    }
                    case "wifiName": {
                        String ssid = null;
                        Object wifiService = activity.getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                        WifiManager wManager = wifiService instanceof WifiManager ? (WifiManager) wifiService : null;
                        if (wManager != null) {
                            WifiInfo wifiInfo = wManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                ssid = wifiInfo.getSSID();
                                // The platform reports a missing name as "<unknown ssid>", which
                                // becomes null like an empty one.
                                if (ssid == null || ssid.isEmpty() || ssid.equals("<unknown ssid>")) {
                                    ssid = null;
                                } else if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                                    ssid = ssid.substring(1, ssid.length() - 1);
                                    if (ssid.isEmpty()) {
                                        ssid = null;
                                    }
                                }
                            }
                        }
                        result.success(ssid);
                        return;
                    }
                    case "bindWifi": {
                        boolean bound = false;
                        // The listener is registered only once; later calls reuse the existing one
                        // until "unbind" clears it.
                        if (NetworkHolder.callback == null) {
                            NetworkRequest request = new NetworkRequest.Builder()
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                    .build();
                            NetworkHolder.callback = new NetworkListener(connectivity);
                            connectivity.registerNetworkCallback(request, NetworkHolder.callback);
                        }
                        Network wifi = null;
                        // The first network reporting Wi-Fi transport is used. With none found,
                        // the reply is false and no binding is made.
                        for (Network network : connectivity.getAllNetworks()) {
                            NetworkCapabilities caps = connectivity.getNetworkCapabilities(network);
                            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                wifi = network;
                                break;
                            }
                        }
                        if (wifi != null) {
                            bound = connectivity.bindProcessToNetwork(wifi);
                        }
                        result.success(bound);
                        return;
                    }
                    case "wifiConnected": {
                        // This is true only when the active network itself has Wi-Fi transport,
                        // not just any known network.
                        Network active = connectivity.getActiveNetwork();
                        boolean connected = false;
                        if (active != null) {
                            NetworkCapabilities caps = connectivity.getNetworkCapabilities(active);
                            connected = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                        }
                        result.success(connected);
                        return;
                    }
                    case "openWifiSettings": {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        // The new-task flag lets the settings screen start from the application
                        // context's activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        result.success(null);
                        return;
                    }
                    default:
                        result.notImplemented();
                        return;
                }

            default:
                ServiceContext serviceContext = (ServiceContext) owner;
                
                Context context = serviceContext.getApplicationContext();
                String action = call.method;
                // On O and later the service is started as a foreground service; earlier versions
                // use a plain start.
                if (action.equals("start")) {
                    try {
                        Intent intent = new Intent(context, RecordingForegroundService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ForegroundServiceStarter.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                        result.success(null);
                    } catch (Exception e) {
                        result.error(
                                "recording_service_start_failed",
                                e.getMessage(),
                                null
                        );
                    }
                    return;
                }

                if (action.equals("stop")) {
                    Intent intent = new Intent(context, RecordingForegroundService.class);
                    // The stop call returns success even if the service was not running.
                    context.stopService(intent);
                    result.success(null);
                    return;
                }

                result.notImplemented();
                return;
        }
    }

}
