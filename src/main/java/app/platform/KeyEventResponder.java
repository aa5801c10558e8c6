package app.platform;

/** Told whether the framework handled a key event that was sent to it. */
public interface KeyEventResponder {
    void onKeyEventHandled(boolean handled);
}
