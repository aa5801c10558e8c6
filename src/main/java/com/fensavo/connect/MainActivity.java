/*
 * Sets up the app's single screen: it creates the engine, registers handlers for the network and
 * recording channels, shows a FlutterContainerView attached to that engine, and feeds window
 * layout changes to the view. It is also NetworkHolder's listener and forwards Wi-Fi changes to
 * the Dart side as messages on the network channel.
 */
package com.fensavo.connect;

import android.app.Activity;
import android.os.Bundle;

import app.platform.ConsumerAdapter;
import app.platform.FlutterContainerView;
import app.platform.PlatformChannelHandler;
import app.platform.ServiceContext;
import device.WindowLayoutFeed;
import display.PlatformViewHandler;
import io.flutter.embedding.engine.FlutterJNI;
import listeners.NetworkStateListener;
import network.NetworkHolder;

public final class MainActivity extends Activity implements ServiceContext, NetworkStateListener {
    public static final String NETWORK_CHANNEL = "network";
    public static final String RECORDING_CHANNEL = "recording";

    public FlutterJNI engine;
    public FlutterContainerView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterJNI();
        engine.setMethodCallHandler(NETWORK_CHANNEL, new PlatformChannelHandler(4, this));
        engine.setMethodCallHandler(RECORDING_CHANNEL, new PlatformChannelHandler(0, this));
        // IndexedTask reads NetworkHolder.listener when it runs, so from here on its Wi-Fi changes
        // reach onWifiStateChanged.
        NetworkHolder.listener = this;

        flutterView = new FlutterContainerView(this);
        setContentView(flutterView);
        flutterView.attachToEngine(engine);
        PlatformViewHandler windowLayout = new PlatformViewHandler();
        windowLayout.consumers.add(new ConsumerAdapter(0, flutterView));
        // The feed delivers to windowLayout, which hands on to flutterView; the tests show a
        // published layout arriving at the engine as a flutter/displayFeatures message.
        WindowLayoutFeed.register(new ConsumerAdapter(1, windowLayout));
    }

    @Override
    protected void onDestroy() {
        flutterView.detachFromEngine();
        // The check leaves alone a listener that another activity has set since this one
        // registered.
        if (NetworkHolder.listener == this) {
            NetworkHolder.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWifiStateChanged(boolean available) {
        // For example, a Wi-Fi gain is sent as "wifiAvailable" on the network channel.
        engine.send(NETWORK_CHANNEL, available ? "wifiAvailable" : "wifiLost", null);
    }
}
