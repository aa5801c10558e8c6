package app.platform;

import android.content.Context;

/** The owner that PlatformChannelHandler starts and stops the recording service from. */
public interface ServiceContext {
    Context getApplicationContext();
}
