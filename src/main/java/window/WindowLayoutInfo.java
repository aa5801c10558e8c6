package window;

import android.graphics.Rect;

import java.util.List;

/** The bounds of the display's features (folds and hinges), in window coordinates. */
public final class WindowLayoutInfo {
    public final List<Rect> bounds;

    public WindowLayoutInfo(List<Rect> bounds) {
        this.bounds = bounds;
    }
}
