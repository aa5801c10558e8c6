package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.platform.MethodCall;
import calls.MethodResult;
import messaging.MessageHandler;
import messaging.MethodCallHandler;

/**
 * Stand-in for the Flutter engine, which cannot run here and has no Dart side. The program
 * registers a MethodCallHandler per channel; dispatch sends a method call as the Dart side would;
 * what the program sends to the Dart side is kept in sent, as "channel message", and the reply
 * handlers that wait for the Dart side's answer in replies: nothing answers them by itself.
 */
public class FlutterJNI {
    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final List<String> sent = new ArrayList<>();
    public final List<MessageHandler> replies = new ArrayList<>();
    public int accessibilityFeatures;

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void dispatch(String channel, MethodCall call, MethodResult result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.handleMethodCall(call, result);
        }
    }

    public void send(String channel, Object message, MessageHandler reply) {
        sent.add(channel + " " + message);
        if (reply != null) {
            replies.add(reply);
        }
    }

    public void setAccessibilityFeatures(int flags) {
        accessibilityFeatures = flags;
    }
}
