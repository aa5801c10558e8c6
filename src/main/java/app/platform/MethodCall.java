package app.platform;

/** A call from the Dart side: the method's name. */
public final class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
