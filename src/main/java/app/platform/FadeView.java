package app.platform;

import android.content.Context;
import android.view.SurfaceView;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/** The SurfaceView that Flutter renders to; below API 26 it fades in on the first frame. */
public final class FadeView extends SurfaceView {

    public FadeView(Context context, Callback listener, FlutterRenderer renderer) {
        super(context);
        FlutterSurfaceCallback surfaceCallback = new FlutterSurfaceCallback(listener, this, renderer);
        getHolder().addCallback(surfaceCallback);
        renderer.listeners.add(surfaceCallback.surfaceFlipper);
    }
}
