package app.platform;

import android.view.SurfaceHolder;

/** Told of the render surface's life, as FlutterSurfaceCallback forwards it. */
public interface Callback extends SurfaceHolder.Callback {
}
