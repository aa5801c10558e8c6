package listeners;

/** Told on the main thread when Wi-Fi becomes available or is lost. */
public interface NetworkStateListener {
    void onWifiStateChanged(boolean available);
}
