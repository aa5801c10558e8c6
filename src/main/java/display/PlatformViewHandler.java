package display;

import java.util.ArrayList;
import java.util.List;

import util.ValueConsumer;
import window.WindowLayoutInfo;

/** Hands each WindowLayoutInfo on to the consumers added to it. */
public final class PlatformViewHandler {
    public final List<ValueConsumer> consumers = new ArrayList<>();

    public void onWindowLayoutInfo(WindowLayoutInfo info) {
        for (ValueConsumer consumer : consumers) {
            consumer.accept(info);
        }
    }
}
