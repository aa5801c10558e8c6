package io.flutter.embedding.engine.renderer;

/** Stand-in for the engine's listener of Flutter's UI being displayed or no longer displayed. */
public interface FlutterUiDisplayListener {
    void onFlutterUiNoLongerDisplayed();

    void onFlutterUiDisplayed();
}
