package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.platform.MethodCall;
import calls.MethodResult;
import messaging.MethodCallHandler;

/**
 * Stand-in for the Flutter engine, which cannot run here and has no Dart side. The program
 * registers a MethodCallHandler per channel; dispatch sends a method call as the Dart side would;
 * what the program sends to the Dart side is kept in sent, as "channel message".
 */
public class FlutterJNI {
    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final List<String> sent = new ArrayList<>();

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

    public void send(String channel, Object message) {
        sent.add(channel + " " + message);
    }
}
