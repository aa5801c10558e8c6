package com.fensavo.connect;

import android.app.Activity;
import android.os.Bundle;

import app.platform.PlatformChannelHandler;
import app.platform.ServiceContext;
import io.flutter.embedding.engine.FlutterJNI;
import listeners.NetworkStateListener;
import network.NetworkHolder;

public final class MainActivity extends Activity implements ServiceContext, NetworkStateListener {
    public static final String NETWORK_CHANNEL = "network";
    public static final String RECORDING_CHANNEL = "recording";

    public FlutterJNI engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterJNI();
        engine.setMethodCallHandler(NETWORK_CHANNEL, new PlatformChannelHandler(4, this));
        engine.setMethodCallHandler(RECORDING_CHANNEL, new PlatformChannelHandler(0, this));
        NetworkHolder.listener = this;
    }

    @Override
    protected void onDestroy() {
        if (NetworkHolder.listener == this) {
            NetworkHolder.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWifiStateChanged(boolean available) {
        engine.send(NETWORK_CHANNEL, available ? "wifiAvailable" : "wifiLost");
    }
}
