package app.platform;

public final class SurfaceDetachListener implements io.flutter.embedding.engine.renderer.k_2 {

    public final FlutterContainerView view;
    public final io.flutter.embedding.engine.renderer.j_2 renderer;
    public final Runnable onDone;

    public SurfaceDetachListener(FlutterContainerView view, io.flutter.embedding.engine.renderer.j_2 renderer, Runnable onDone) {
        this.view = view;
        this.renderer = renderer;
        this.onDone = onDone;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void b() {
        // Unregisters itself before anything else so later renderer events no longer reach it,
        // then runs onDone.
        renderer.e(this);
        onDone.run();

        var child = view.renderSurface;
        // Nothing is torn down when the render surface is a DetachedSurfaceView.
        if (child instanceof DetachedSurfaceView) {
            return;
        }

        var surfaceView = view.surfaceView;
        if (surfaceView != null) {
            surfaceView.detach();

            // Re-read after detach() in case that call replaced or cleared the field.
            surfaceView = view.surfaceView;
            if (surfaceView != null) {
                surfaceView.reader.close();
                view.removeView(view.surfaceView);
                // Clearing the field turns a repeat of this teardown into a no-op.
                view.surfaceView = null;
            }
        }
    }
}
