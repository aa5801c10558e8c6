/*
 * Robolectric tests of FlutterContainerView as MainActivity sets it up: setting changes, the
 * animation scale's accessibility flag, key event replies and display features. Each test starts
 * with a newly set up activity and an emptied engine.sent, so only the messages a test causes are
 * counted.
 */
package com.fensavo.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.platform.FlutterContainerView;
import device.WindowLayoutFeed;
import io.flutter.embedding.engine.FlutterJNI;
import window.WindowLayoutInfo;

@RunWith(RobolectricTestRunner.class)
public class FlutterContainerViewTest {
    private ActivityController<MainActivity> controller;
    private FlutterContainerView view;
    private FlutterJNI engine;
    private ContentResolver resolver;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().flutterView;
        engine = controller.get().engine;
        resolver = controller.get().getContentResolver();
        // Clearing drops the settings message that attachToEngine sends, so the first message
        // counted is the one the test causes.
        engine.sent.clear();
    }

    @Test
    public void aFontScaleChangeReachesTheEngineUntilDetached() {
        Settings.System.putFloat(resolver, Settings.System.FONT_SCALE, 1.5f);
        // Content observer callbacks are posted to the main looper; idling runs them before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, engine.sent.size());
        assertTrue(engine.sent.get(0), engine.sent.get(0).startsWith("flutter/settings {") && engine.sent.get(0).contains("\"textScaleFactor\":1.5"));

        // Destroying the activity detaches the view from the engine, so the second change must
        // leave the count at one.
        controller.destroy();
        Settings.System.putFloat(resolver, Settings.System.FONT_SCALE, 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, engine.sent.size());
    }

    @Test
    public void animationScaleZeroSetsFlagFourAndScaleOneClearsIt() {
        // Starting from flag 1 shows that bit 4 is added and removed without touching the other
        // bits: 1 | 4 = 5 at scale 0, then back to 1 at scale 1.
        view.accessibilityBridge.accessibilityFeatureFlags = 1;
        Settings.Global.putFloat(resolver, "transition_animation_scale", 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, engine.accessibilityFeatures);
        Settings.Global.putFloat(resolver, "transition_animation_scale", 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, engine.accessibilityFeatures);
    }

    @Test
    public void keyEventRepliesReachTheResponder() throws Exception {
        List<KeyEvent> backToAndroid = new ArrayList<>();
        // The listener only sees events the engine sends back unhandled, because the view sends
        // each event to the engine first.
        view.setOnKeyListener((v, keyCode, event) -> backToAndroid.add(event));
        view.requestFocus();
        // Four replies: handled true, handled false, null and an empty object. Only the first
        // counts as handled, so events two to four come back to Android.
        Object[] replies = {new JSONObject("{\"handled\":true}"), new JSONObject("{\"handled\":false}"), null, new JSONObject()};
        List<KeyEvent> events = new ArrayList<>();
        for (Object reply : replies) {
            // Key codes A to D in turn; KEYCODE_A is 29, which the first sent message must carry.
            events.add(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A + events.size()));
            assertTrue(controller.get().dispatchKeyEvent(events.get(events.size() - 1)));
        }
        assertTrue(engine.sent.get(0), engine.sent.get(0).contains("\"keyCode\":29"));
        // No event goes back to Android before its reply has come.
        assertTrue(backToAndroid.isEmpty());
        for (int i = 0; i < replies.length; i++) {
            // Replies are delivered in send order, which is the order in which the view's queue
            // matches them to events.
            engine.replies.get(i).handleKeyEventReply(replies[i]);
        }
        assertEquals(events.subList(1, 4), backToAndroid);
    }

    @Test
    public void aWindowLayoutPublishedByTheDeviceReachesTheEngine() {
        WindowLayoutFeed.publish(new WindowLayoutInfo(List.of(new Rect(0, 1000, 1080, 1040))));
        // The rect flattens to "0 1000 1080 1040", and it is the only message because sent was
        // cleared in start.
        assertEquals(List.of("flutter/displayFeatures [\"0 1000 1080 1040\"]"), engine.sent);
    }
}
