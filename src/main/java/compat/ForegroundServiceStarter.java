/*
 * Static wrapper around Context.startForegroundService; callers must be on API 26 or later, since
 * the method does not exist below that.
 */
package compat;

import android.content.Context;
import android.content.Intent;

/** Context.startForegroundService, which exists from API 26 on. */
public abstract class ForegroundServiceStarter {

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
