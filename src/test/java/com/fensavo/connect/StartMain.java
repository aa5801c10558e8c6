/*
 * Runs the app once under Robolectric as a manual command driven by system properties. It sets the
 * Wi-Fi state and SSID, sends each listed channel/method call to the engine and prints the result,
 * then tells every registered network callback that a Wi-Fi network is available. It drains the
 * main looper before printing what went to the Dart side, then starts the tile service and prints
 * the tile before and after a click.
 */
package com.fensavo.connect;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The start command (see README), left out of the normal test run:
 * mvn -q test -Dtest=StartMain -Dssid=Home -Dwifi=default -Dcalls=network/wifiName,recording/start
 * wifi is off, up (not the default network) or default.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String wifi = System.getProperty("wifi", "default");
        // Wi-Fi is up unless "off" and is the default network only for "default"; ssid is null
        // when the property is unset.
        Device.setWifi(activity, System.getProperty("ssid"), !wifi.equals("off"), wifi.equals("default"));
        // An unset calls property splits into one empty string, which the check below skips.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (!call.isEmpty()) {
                // The method is the text after the last slash and the channel everything before
                // it, so network/wifiName gives channel network and method wifiName.
                int slash = call.lastIndexOf('/');
                System.out.println(call + " -> " + Device.call(activity.engine, call.substring(0, slash), call.substring(slash + 1)));
            }
        }
        // A device tells each registered network callback about the Wi-Fi network that is up.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        if (!wifi.equals("off")) {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI));
            }
        }
        // Lets work posted by the calls and network callbacks run before sent is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sent to the Dart side: " + activity.engine.sent);

        WifiBindTileService tileService = Robolectric.setupService(WifiBindTileService.class);
        tileService.onStartListening();
        print("tile after it starts listening", tileService.getQsTile());
        tileService.onClick();
        print("tile after a click", tileService.getQsTile());
    }

    private static void print(String when, Tile tile) {
        // Indexed by the Tile state constants, where unavailable is 0, inactive 1 and active 2.
        String[] states = {"unavailable", "inactive", "active"};
        System.out.println(when + ": " + tile.getLabel() + ", " + states[tile.getState()] + ", " + tile.getSubtitle());
    }
}
