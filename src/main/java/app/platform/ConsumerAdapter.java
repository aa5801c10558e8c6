/*
 * Forwards a window layout value to one of two targets, picked by the kind fixed at construction.
 */
package app.platform;

import display.PlatformViewHandler;
import util.ValueConsumer;
import window.WindowLayoutInfo;

public final class ConsumerAdapter implements ValueConsumer {

    public final Object target;
    public final int kind;

    public ConsumerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 sends to a FlutterContainerView and any other kind to a PlatformViewHandler; both
        // paths cast the value to WindowLayoutInfo.
        switch (kind) {
            case 0: ((FlutterContainerView) target).setWindowInfoListenerDisplayFeatures((WindowLayoutInfo) value); return;
            default: ((PlatformViewHandler) target).onWindowLayoutInfo((WindowLayoutInfo) value); return;
        }
    }
}
