/*
 * Receives a Dart-side call by method name and replies through result.
 */
package messaging;

import app.platform.MethodCall;
import calls.MethodResult;

public interface MethodCallHandler {
    void handleMethodCall(MethodCall call, MethodResult result);
}
