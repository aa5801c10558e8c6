package io.flutter.view;

import android.content.ContentResolver;
import android.os.Handler;
import android.provider.Settings;

import app.platform.SettingsObserver;
import io.flutter.embedding.engine.FlutterJNI;

/**
 * Stand-in for the engine's accessibility bridge: it keeps the accessibility feature flags and
 * watches the animation scale, whose observer (SettingsObserver mode 1) hands the flags to the
 * engine.
 */
public class AccessibilityBridge {
    /** The bridge's channel to the engine. */
    public static final class Channel {
        public final FlutterJNI flutterJni;

        Channel(FlutterJNI flutterJni) {
            this.flutterJni = flutterJni;
        }
    }

    public final Channel accessibilityChannel;
    public final ContentResolver contentResolver;
    public int accessibilityFeatureFlags;
    public boolean isReleased;
    private final SettingsObserver animationScaleObserver;

    public AccessibilityBridge(FlutterJNI engine, ContentResolver resolver, Handler handler) {
        accessibilityChannel = new Channel(engine);
        contentResolver = resolver;
        animationScaleObserver = new SettingsObserver(this, handler, 1);
        resolver.registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.TRANSITION_ANIMATION_SCALE), false, animationScaleObserver);
    }

    public void release() {
        isReleased = true;
        contentResolver.unregisterContentObserver(animationScaleObserver);
    }
}
