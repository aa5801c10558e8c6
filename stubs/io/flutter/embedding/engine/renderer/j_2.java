package io.flutter.embedding.engine.renderer;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's renderer: it draws to the surface it is given, at the size given.
 * Drawing a frame, only with a surface, tells each listener b() and runs the work kept by a(...).
 */
public class j_2 {
    public final List<k_2> listeners = new ArrayList<>();
    public final List<Runnable> nextFrame = new ArrayList<>();
    public Surface surface;
    public int width;
    public int height;

    public void a(Runnable work) {
        nextFrame.add(work);
    }

    public void e(k_2 listener) {
        listeners.remove(listener);
    }

    public void drawFrame() {
        if (surface == null) {
            return;
        }
        for (k_2 listener : new ArrayList<>(listeners)) {
            listener.b();
        }
        List<Runnable> work = new ArrayList<>(nextFrame);
        nextFrame.clear();
        work.forEach(Runnable::run);
    }
}
