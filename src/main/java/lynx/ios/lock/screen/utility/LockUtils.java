/*
 * Each getInstance call makes a new object over the application context, but all of them share one
 * static PublishSubject for the overlay permission result.
 */
package lynx.ios.lock.screen.utility;

import android.app.KeyguardManager;
import android.content.Context;

import io.reactivex.subjects.PublishSubject;

/**
 * The device lock state, and the channel on which PermissionActivity reports the overlay
 * permission back to MainLockViewService.
 */
public class LockUtils {

    /**
     * A PublishSubject keeps no past values, so a result sent before an observer subscribes never
     * reaches that observer.
     */
    private static final PublishSubject<Boolean> permissionResult = PublishSubject.create();

    private final Context context;

    private LockUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockUtils getInstance(Context context) {
        return new LockUtils(context);
    }

    /**
     * @return true when the device's own lock is secure (PIN, pattern or password)
     */
    public boolean isKeyguardEnabled() {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports false when no KeyguardManager is available.
        return manager != null && manager.isKeyguardSecure();
    }

    public PublishSubject<Boolean> getPermissionResult() {
        return permissionResult;
    }
}
