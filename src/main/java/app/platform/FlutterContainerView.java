/*
 * Hosts the Flutter render surface in a frame layout and carries state between Android and the
 * engine. The FadeView child's surface events come back here through Callback and keep the
 * renderer's surface and size in step, while convertToImageView and revertImageView move the
 * renderer onto an ImageReader and back. sendUserSettings and key handling both use engine, so
 * attachToEngine sets it and sends the first settings before anything else needs it;
 * detachFromEngine undoes the observer and the bridge. Key events are queued in send order and
 * matched to replies in onKeyEventHandled.
 */
package app.platform;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Map;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.AccessibilityBridge;
import network.NetworkHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import window.WindowLayoutInfo;

/**
 * The view that Flutter draws in. While attached to an engine it sends it the user settings, key
 * events and display features; a key event that the framework does not handle goes back to
 * Android's own handling. The renderer draws to its render surface, or to an image view in place
 * of it.
 */
public final class FlutterContainerView extends FrameLayout implements KeyEventResponder, Callback {

    public FlutterJNI engine;
    public AccessibilityBridge accessibilityBridge;
    public final FlutterRenderer renderer = new FlutterRenderer();
    public final View renderSurface;
    public DetachedSurfaceView surfaceView;
    /**
     * Kept apart from renderer.surface so that revertImageView can point the renderer back at the
     * render surface after the image view has held it; null from surfaceDestroyed until the next
     * surfaceCreated.
     */
    private Surface surface;
    private final SettingsObserver settingsObserver = new SettingsObserver(this, NetworkHolder.mainHandler, 0);
    /**
     * Events sent to the engine and still waiting for a reply, oldest at the head, which is the
     * event the next reply belongs to.
     */
    private final ArrayDeque<KeyEvent> pendingKeyEvents = new ArrayDeque<>();
    /**
     * Non-null only while an unhandled event goes back through the root view, so that
     * dispatchKeyEvent passes it to Android instead of sending it to the engine a second time.
     */
    private KeyEvent redispatchedKeyEvent;

    public FlutterContainerView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        // Passing this as the Callback routes the FadeView's surface life to surfaceCreated,
        // surfaceChanged and surfaceDestroyed here.
        renderSurface = new FadeView(context, this, renderer);
        addView(renderSurface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        renderer.surface = surface;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.width = width;
        renderer.height = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        renderer.surface = null;
    }

    public void convertToImageView() {
        // The reader is sized to the view's current width and height and can hold up to three
        // images at once; the DetachedSurfaceView constructor points the renderer at the reader's
        // surface.
        surfaceView = new DetachedSurfaceView(getContext(),
                ImageReader.newInstance(getWidth(), getHeight(), PixelFormat.RGBA_8888, 3), renderer);
        addView(surfaceView);
    }

    // The image view is torn down once the render surface has drawn a frame again.
    public void revertImageView(Runnable onDone) {
        // The saved surface is null if the render surface was destroyed in the meantime, and the
        // renderer then has no surface.
        renderer.surface = surface;
        renderer.listeners.add(new SurfaceDetachListener(this, renderer, onDone));
    }

    public void attachToEngine(FlutterJNI engine) {
        this.engine = engine;
        // With notifyForDescendants set to true, a change to any setting under Settings.System,
        // FONT_SCALE among them, reaches settingsObserver.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        accessibilityBridge = new AccessibilityBridge(engine, getContext().getContentResolver(), NetworkHolder.mainHandler);
        sendUserSettings();
    }

    public void detachFromEngine() {
        // Unregistering before clearing engine means later setting changes send nothing, as the
        // font scale test checks after destroy.
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        accessibilityBridge.release();
        engine = null;
    }

    public void sendUserSettings() {
        // Only UI_MODE_NIGHT_YES gives "dark"; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // give "light".
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // FONT_SCALE falls back to 1.0 when it is unset; after it is set to 1.5, the message
        // carries "textScaleFactor":1.5.
        engine.send("flutter/settings", new JSONObject(Map.of(
                "textScaleFactor", Settings.System.getFloat(getContext().getContentResolver(), Settings.System.FONT_SCALE, 1.0f),
                "alwaysUse24HourFormat", DateFormat.is24HourFormat(getContext()),
                "platformBrightness", nightMode == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light")), null);
    }

    public void setWindowInfoListenerDisplayFeatures(WindowLayoutInfo info) {
        // Layout info that arrives while no engine is attached is dropped, not kept for later.
        if (engine != null) {
            JSONArray bounds = new JSONArray();
            for (Rect rect : info.bounds) {
                // flattenToString writes "left top right bottom", so Rect(0, 1000, 1080, 1040)
                // becomes "0 1000 1080 1040".
                bounds.put(rect.flattenToString());
            }
            engine.send("flutter/displayFeatures", bounds, null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no engine, or for the event now being sent back, the normal view dispatch applies.
        if (engine == null || event == redispatchedKeyEvent) {
            return super.dispatchKeyEvent(event);
        }
        // The event is queued before it is sent, so the queue's head is always the event the next
        // reply answers.
        pendingKeyEvents.add(event);
        // Any action other than ACTION_DOWN is sent as "keyup". The reply handler passes the reply
        // on to this view's onKeyEventHandled.
        engine.send("flutter/keyevent", new JSONObject(Map.of(
                "type", event.getAction() == KeyEvent.ACTION_DOWN ? "keydown" : "keyup",
                "keymap", "android",
                "keyCode", event.getKeyCode(),
                "scanCode", event.getScanCode(),
                "metaState", event.getMetaState(),
                "codePoint", event.getUnicodeChar())),
                new PlatformChannelHandler(0, new PlatformChannelHandler(0, this)));
        // Returning true claims the event for now; an unhandled one is dispatched again once its
        // reply comes.
        return true;
    }

    // Replies come in the order that the events were sent.
    @Override
    public void onKeyEventHandled(boolean handled) {
        // poll returns null on an empty queue, so a reply with no waiting event does nothing.
        KeyEvent event = pendingKeyEvents.poll();
        if (!handled && event != null) {
            redispatchedKeyEvent = event;
            // Dispatching from the root view lets the whole hierarchy, this view's key listener
            // included, handle it. The field is cleared straight after, so later events go to the
            // engine again.
            getRootView().dispatchKeyEvent(event);
            redispatchedKeyEvent = null;
        }
    }
}
