/*
 * Each getInstance builds a new controller holding the application context; enable starts
 * LockscreenService and disable stops it. Calling enable while the service runs delivers another
 * start command, not a second instance.
 */
package lynx.ios.lock.screen.utility;

import android.content.Context;
import android.content.Intent;

import lynx.ios.lock.screen.service.LockscreenService;

/**
 * Starts and stops LockscreenService, which watches for the screen going off.
 */
public class LockServiceController {

    private final Context context;

    private LockServiceController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockServiceController getInstance(Context context) {
        return new LockServiceController(context);
    }

    public void enable() {
        context.startService(new Intent(context, LockscreenService.class));
    }

    public void disable() {
        context.stopService(new Intent(context, LockscreenService.class));
    }
}
