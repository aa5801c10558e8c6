package app.platform;

import android.content.Context;
import android.media.ImageReader;
import android.view.View;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/** The image view that Flutter renders to in place of the render surface, into its reader. */
public final class DetachedSurfaceView extends View {

    public final ImageReader reader;
    public final FlutterRenderer renderer;

    public DetachedSurfaceView(Context context, ImageReader reader, FlutterRenderer renderer) {
        super(context);
        this.reader = reader;
        this.renderer = renderer;
        renderer.surface = reader.getSurface();
    }

    // The renderer stops drawing into the reader if it still does.
    public void detach() {
        if (renderer.surface == reader.getSurface()) {
            renderer.surface = null;
        }
    }
}
