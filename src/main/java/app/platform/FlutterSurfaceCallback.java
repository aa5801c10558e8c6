/*
 * Wraps a SurfaceHolder callback so each surface event reaches an optional listener and frame work
 * is scheduled on the Choreographer. Creation, size changes and async redraw requests each post
 * the same frame callback, which is built with this instance. On versions before O, the surface
 * handler is created with mode 1 and the view starts fully transparent; later versions use mode 0
 * and leave alpha alone.
 */
package app.platform;

import android.os.Build;
import android.view.Choreographer;
import android.view.SurfaceHolder;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class FlutterSurfaceCallback implements SurfaceHolder.Callback2 {

    public final SurfaceEventHandler surfaceFlipper;
    public final Callback surfaceListener;
    public final FadeView view;
    public final FrameCallbackAdapter frameCallback = new FrameCallbackAdapter(2, this);
    public FlutterRenderer renderer;

    public FlutterSurfaceCallback(Callback listener, FadeView view, FlutterRenderer renderer) {
        // The SDK check is made once, so the handler mode and the initial alpha always agree.
        var requiresFading = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        surfaceFlipper = requiresFading ? new SurfaceEventHandler(this, 1) : new SurfaceEventHandler(this, 0);
        surfaceListener = listener;
        this.renderer = renderer;
        this.view = view;
        if (requiresFading) {
            view.setAlpha(0.0f);
        }
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceListener != null) {
            surfaceListener.surfaceChanged(holder, format, width, height);
        }
        // Posted after the listener runs, so the frame callback sees the surface as the listener
        // left it.
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        if (surfaceListener != null) {
            surfaceListener.surfaceCreated(holder);
        }
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceListener != null) {
            surfaceListener.surfaceDestroyed(holder);
        }
    }

    public final void surfaceRedrawNeeded(SurfaceHolder holder) {
        
    }

    @Override
    public final void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable callback) {
        if (renderer == null) {
            return;
        }
        // The redraw callback is wrapped and handed to the renderer to run after its next frame;
        // with no renderer, nothing is scheduled.
        renderer.runAfterNextFrame(new RedrawCallbackWrapper(this, callback));
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }
}
