package app.platform;

/** On the first frame, variant 1 shows the faded-in view; each variant then stops listening. */
public final class SurfaceEventHandler implements io.flutter.embedding.engine.renderer.k_2 {

    public final FlutterSurfaceCallback owner;
    public final int variant;

    public SurfaceEventHandler(FlutterSurfaceCallback owner, int variant) {
        this.owner = owner;
        this.variant = variant;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        if (variant == 1) {
            owner.view.setAlpha(1.0f);
        }
        owner.renderer.e(this);
    }
}
