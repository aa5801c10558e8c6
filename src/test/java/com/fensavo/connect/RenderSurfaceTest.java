/*
 * Runs under Robolectric and checks that the main activity's Flutter view passes the render
 * surface's holder callbacks on to the renderer. Setup builds the activity, takes the view's
 * renderer and the one callback registered on the fake holder of renderSurface, and calls
 * surfaceCreated with a holder whose surface belongs to a 4x4 ImageReader. Each test therefore
 * starts with the renderer drawing to that surface. nextFrame advances the main looper by 20 ms,
 * so work the view posted for a frame gets to run.
 */
package com.fensavo.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import app.platform.DetachedSurfaceView;
import app.platform.FlutterContainerView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

@RunWith(RobolectricTestRunner.class)
public class RenderSurfaceTest {
    /**
     * Its surface is what the holder hands out, so tests compare renderer.surface against
     * display.getSurface(); one image at most.
     */
    private final ImageReader display = ImageReader.newInstance(4, 4, PixelFormat.RGBA_8888, 1);
    // The device's holder of the render surface, with a surface to draw to.
    private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return display.getSurface();
        }
    };
    /**
     * Records callback runs in order, so a test can assert first that none ran and then that
     * exactly one did.
     */
    private final List<String> done = new ArrayList<>();
    private FlutterContainerView view;
    private FlutterRenderer renderer;
    private SurfaceHolder.Callback2 surfaceCallback;

    @Before
    public void start() {
        view = Robolectric.buildActivity(MainActivity.class).setup().get().flutterView;
        renderer = view.renderer;
        // The cast is needed because surfaceRedrawNeededAsync exists only on Callback2; next()
        // takes the first registered callback and throws if there is none.
        surfaceCallback = (SurfaceHolder.Callback2) shadowOf((SurfaceView) view.renderSurface)
                .getFakeSurfaceHolder().getCallbacks().iterator().next();
        surfaceCallback.surfaceCreated(holder);
    }

    private static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void surfaceCreatedChangedAndDestroyedReachTheRenderer() {
        assertSame(display.getSurface(), renderer.surface);
        surfaceCallback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        assertEquals(List.of(1080, 1920), List.of(renderer.width, renderer.height));
        nextFrame();
        assertTrue(renderer.listeners.isEmpty());
        surfaceCallback.surfaceDestroyed(holder);
        assertNull(renderer.surface);
    }

    @Test
    public void anAsyncRedrawsCallbackRunsOnlyAfterAFrame() {
        nextFrame();
        surfaceCallback.surfaceRedrawNeededAsync(holder, () -> done.add("redraw"));
        // The completion callback is not run inside the call; it waits for the next frame.
        assertTrue(done.isEmpty());
        nextFrame();
        assertEquals(List.of("redraw"), done);
    }

    @Test
    public void theImageViewIsTornDownOnTheFirstFrameAfterSwitchingBack() {
        view.convertToImageView();
        DetachedSurfaceView imageView = view.surfaceView;
        // Converting points the renderer at the image view's own reader surface instead of the
        // display's.
        assertSame(imageView.reader.getSurface(), renderer.surface);
        view.revertImageView(() -> done.add("done"));
        assertSame(display.getSurface(), renderer.surface);
        assertTrue(done.isEmpty());

        // drawFrame runs listeners and queued work only while the renderer has a surface, which
        // the revert restored.
        renderer.drawFrame();
        assertEquals(List.of("done"), done);
        assertNull(view.surfaceView);
        assertEquals(-1, view.indexOfChild(imageView));
        // acquireLatestImage throws IllegalStateException once the reader is closed, so this shows
        // the teardown closed it.
        assertThrows(IllegalStateException.class, imageView.reader::acquireLatestImage);

        // A second frame must not run the completion callback again.
        renderer.drawFrame();
        assertEquals(List.of("done"), done);
    }
}
