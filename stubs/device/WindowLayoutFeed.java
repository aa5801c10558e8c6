package device;

import util.ValueConsumer;
import window.WindowLayoutInfo;

/**
 * Stand-in for the device's fold and hinge feed, which these machines lack: the registered
 * consumer gets each WindowLayoutInfo that a run publishes, as a device would send it.
 */
public final class WindowLayoutFeed {
    private static ValueConsumer consumer;

    public static void register(ValueConsumer consumer) {
        WindowLayoutFeed.consumer = consumer;
    }

    public static void publish(WindowLayoutInfo info) {
        if (consumer != null) {
            consumer.accept(info);
        }
    }
}
