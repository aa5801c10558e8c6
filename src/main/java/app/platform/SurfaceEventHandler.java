package app.platform;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

/** On the first frame, variant 1 shows the faded-in view; each variant then stops listening. */
public final class SurfaceEventHandler implements FlutterUiDisplayListener {

    public final FlutterSurfaceCallback owner;
    public final int variant;

    public SurfaceEventHandler(FlutterSurfaceCallback owner, int variant) {
        this.owner = owner;
        this.variant = variant;
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
    }

    @Override
    public void onFlutterUiDisplayed() {
        if (variant == 1) {
            owner.view.setAlpha(1.0f);
        }
        owner.renderer.removeIsDisplayingFlutterUiListener(this);
    }
}
