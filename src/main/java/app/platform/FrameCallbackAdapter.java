/*
 * Adapts a Choreographer frame callback to a target chosen by kind: kind 2 makes the
 * FlutterSurfaceCallback's renderer draw a frame, and any other kind ignores the frame.
 */
package app.platform;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {

    public final Object target;
    public final int kind;

    public FrameCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Kind 2 expects a FlutterSurfaceCallback target, whose renderer draws a frame.
        switch (kind) {
            case 2: ((FlutterSurfaceCallback) target).renderer.drawFrame(); return;
        }
    }
}
