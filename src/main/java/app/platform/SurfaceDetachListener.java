/*
 * Waits for the first frame of Flutter UI, then runs a completion action and removes the
 * container's surface view. It listens only once, since it unregisters itself before doing
 * anything else. Losing the display does nothing.
 */
package app.platform;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public final class SurfaceDetachListener implements FlutterUiDisplayListener {

    public final FlutterContainerView view;
    public final FlutterRenderer renderer;
    public final Runnable onDone;

    public SurfaceDetachListener(FlutterContainerView view, FlutterRenderer renderer, Runnable onDone) {
        this.view = view;
        this.renderer = renderer;
        this.onDone = onDone;
    }

    @Override
    public final void onFlutterUiNoLongerDisplayed() {

    }

    @Override
    public final void onFlutterUiDisplayed() {
        // Unregisters itself before anything else so later renderer events no longer reach it,
        // then runs onDone.
        renderer.removeIsDisplayingFlutterUiListener(this);
        onDone.run();

        var child = view.renderSurface;
        // A DetachedSurfaceView render surface keeps its surface view, so cleanup is skipped.
        if (child instanceof DetachedSurfaceView) {
            return;
        }

        var surfaceView = view.surfaceView;
        if (surfaceView != null) {
            surfaceView.detach();

            // The field is read again after detach, and the reader is closed and the view removed
            // only if it is still set.
            surfaceView = view.surfaceView;
            if (surfaceView != null) {
                surfaceView.reader.close();
                view.removeView(view.surfaceView);
                view.surfaceView = null;
            }
        }
    }
}
