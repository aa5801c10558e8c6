package io.flutter.view;

import android.content.ContentResolver;
import android.os.Handler;
import android.provider.Settings;

import app.platform.SettingsObserver;
import io.flutter.embedding.engine.FlutterJNI;

/**
 * Stand-in for the engine's accessibility bridge: it keeps the accessibility feature flags (k) and
 * watches the animation scale, whose observer (SettingsObserver mode 1) hands the flags to the
 * engine. t is set once it is released.
 */
public class i_2 {
    /** The bridge's channel to the engine. */
    public static final class Channel {
        public final FlutterJNI flutterJni;

        Channel(FlutterJNI flutterJni) {
            this.flutterJni = flutterJni;
        }
    }

    public final Channel b;
    public final ContentResolver f;
    public int k;
    public boolean t;
    private final SettingsObserver animationScaleObserver;

    public i_2(FlutterJNI engine, ContentResolver resolver, Handler handler) {
        b = new Channel(engine);
        f = resolver;
        animationScaleObserver = new SettingsObserver(this, handler, 1);
        resolver.registerContentObserver(
                Settings.Global.getUriFor("transition_animation_scale"), false, animationScaleObserver);
    }

    public void release() {
        t = true;
        f.unregisterContentObserver(animationScaleObserver);
    }
}
