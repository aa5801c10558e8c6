/*
 * Robolectric tests of MainActivity's channels, driven through Device.call as the Dart side would
 * drive them, and of the tile that shows the Wi-Fi binding. They cover the network methods and
 * unknown methods, the network callback's messages reaching the engine only once the main looper
 * runs, starting and stopping the recording service, a refused start, and the tile following the
 * process binding.
 */
package com.fensavo.connect;

import static com.fensavo.connect.MainActivity.NETWORK_CHANNEL;
import static com.fensavo.connect.MainActivity.RECORDING_CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetwork;

import app.platform.PlatformChannelHandler;
import app.platform.ServiceContext;
import network.NetworkHolder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ConnectivityManager connectivity;

    @Before
    public void start() {
        // NetworkHolder.callback is static and outlives a test, so it is reset before each new
        // activity to keep an earlier test's callback from being counted.
        NetworkHolder.callback = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        connectivity = activity.getSystemService(ConnectivityManager.class);
    }

    private String call(String channel, String method) {
        return Device.call(activity.engine, channel, method);
    }

    @Test
    public void wifiNameIsUnquotedAndNullWhenUnknown() {
        // A null result reads "null", as with no SSID known here.
        assertEquals("null", call(NETWORK_CHANNEL, "wifiName"));
        Device.setWifi(activity, "Home", true, true);
        assertEquals("Home", call(NETWORK_CHANNEL, "wifiName"));
    }

    @Test
    public void wifiConnectedOnlyWhenWifiIsTheDefaultNetwork() {
        assertEquals("false", call(NETWORK_CHANNEL, "wifiConnected"));
        Device.setWifi(activity, "Home", true, true);
        assertEquals("true", call(NETWORK_CHANNEL, "wifiConnected"));
    }

    @Test
    public void bindWifiRegistersTheListenerOnceAndBindsToWifi() {
        assertEquals("true", call(NETWORK_CHANNEL, "bindWifi"));
        assertEquals("true", call(NETWORK_CHANNEL, "bindWifi"));
        // The second bindWifi registers no second callback: the set holds only
        // NetworkHolder.callback.
        assertEquals(Set.of(NetworkHolder.callback), shadowOf(connectivity).getNetworkCallbacks());
        assertEquals(ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI), connectivity.getBoundNetworkForProcess());

        Device.setWifi(activity, "Home", false, false);
        // With the Wi-Fi network removed, bindWifi replies false.
        assertEquals("false", call(NETWORK_CHANNEL, "bindWifi"));
    }

    @Test
    public void unbindUnregistersTheListenerAndDropsTheBinding() {
        call(NETWORK_CHANNEL, "bindWifi");
        // unbind replies with a null result, read as "null".
        assertEquals("null", call(NETWORK_CHANNEL, "unbind"));
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertNull(NetworkHolder.callback);
        assertNull(connectivity.getBoundNetworkForProcess());
    }

    @Test
    public void openWifiSettingsStartsTheSettingsScreenAndAnUnknownMethodIsNotImplemented() {
        assertEquals("null", call(NETWORK_CHANNEL, "openWifiSettings"));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Unknown methods reply not implemented on both channels.
        assertEquals("not implemented", call(NETWORK_CHANNEL, "forget"));
        assertEquals("not implemented", call(RECORDING_CHANNEL, "pause"));
    }

    @Test
    public void networkCallbacksReachTheDartSideOnTheMainThread() {
        call(NETWORK_CHANNEL, "bindWifi");
        Network wifi = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        // Clearing the binding that bindWifi made lets the test see that onAvailable binds again.
        connectivity.bindProcessToNetwork(null);
        activity.engine.sent.clear();
        NetworkHolder.callback.onAvailable(wifi);
        assertEquals(wifi, connectivity.getBoundNetworkForProcess());
        NetworkHolder.callback.onLost(wifi);
        assertNull(connectivity.getBoundNetworkForProcess());
        // The binding changes at once, but the messages are only posted; they are sent in order,
        // available then lost, once the main looper idles.
        assertTrue(activity.engine.sent.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("network wifiAvailable", "network wifiLost"), activity.engine.sent);

        // With no listener left, a posted task does nothing.
        controller.destroy();
        // onDestroy cleared NetworkHolder.listener, so the posted task finds no listener and the
        // count stays at two.
        NetworkHolder.callback.onLost(wifi);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.engine.sent.size());
    }

    @Test
    public void recordingStartRunsTheServiceInTheForegroundAndStopEndsIt() {
        ShadowApplication application = shadowOf(activity.getApplication());
        assertEquals("null", call(RECORDING_CHANNEL, "start"));
        Intent started = application.getNextStartedService();
        assertEquals(RecordingForegroundService.class.getName(), started.getComponent().getClassName());
        // Starting a service does not run it here, so the test builds it from the started intent
        // and runs onStartCommand to see the foreground notification.
        RecordingForegroundService service = Robolectric.buildService(RecordingForegroundService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        assertEquals("null", call(RECORDING_CHANNEL, "stop"));
        // stop stops the same component that start started.
        assertEquals(started.getComponent(), application.getNextStoppedService().getComponent());
    }

    @Test
    public void aFailedRecordingStartRepliesAnError() {
        // A context whose startForegroundService throws stands in for a refused start; a handler
        // built on it replaces the activity's recording handler.
        ServiceContext refusing = () -> new ContextWrapper(activity) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("not allowed");
            }
        };
        activity.engine.setMethodCallHandler(RECORDING_CHANNEL, new PlatformChannelHandler(0, refusing));
        // The reply joins the error code with the exception's message.
        assertEquals("error recording_service_start_failed: not allowed", call(RECORDING_CHANNEL, "start"));
    }

    @Test
    public void tileShowsWhetherTheProcessIsBoundToWifi() {
        WifiBindTileService service = Robolectric.setupService(WifiBindTileService.class);
        Tile tile = service.getQsTile();
        // Before any bind, the tile is inactive and has no subtitle.
        service.onStartListening();
        assertEquals("Bind to Wi-Fi", tile.getLabel());
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertNull(tile.getSubtitle());

        call(NETWORK_CHANNEL, "bindWifi");
        // After onClick, the tile shows the binding that bindWifi made.
        service.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals("Bound to Wi-Fi", tile.getSubtitle());

        call(NETWORK_CHANNEL, "unbind");
        // After unbind, onClick turns the tile inactive with "No Wi-Fi" as its subtitle.
        service.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertEquals("No Wi-Fi", tile.getSubtitle());
    }
}
