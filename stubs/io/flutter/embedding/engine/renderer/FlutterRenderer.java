package io.flutter.embedding.engine.renderer;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's renderer: it draws to the surface it is given, at the size given.
 * Drawing a frame, only with a surface, tells each listener onFlutterUiDisplayed() and runs the work
 * kept by runAfterNextFrame.
 */
public class FlutterRenderer {
    public final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    public final List<Runnable> nextFrame = new ArrayList<>();
    public Surface surface;
    public int width;
    public int height;

    public void runAfterNextFrame(Runnable work) {
        nextFrame.add(work);
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    public void drawFrame() {
        if (surface == null) {
            return;
        }
        for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
            listener.onFlutterUiDisplayed();
        }
        List<Runnable> work = new ArrayList<>(nextFrame);
        nextFrame.clear();
        work.forEach(Runnable::run);
    }
}
