package app.platform;

/** An async redraw's callback, run by the renderer once it has drawn. */
public final class RedrawCallbackWrapper implements Runnable {

    public final FlutterSurfaceCallback owner;
    public final Runnable callback;

    public RedrawCallbackWrapper(FlutterSurfaceCallback owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.run();
    }
}
