/*
 * Static boolean reads and writes go through PrefUtils with the application context that init
 * saved, so every caller shares the one default store; a missing key reads as false.
 */
package lynx.ios.lock.screen.utility;

import android.content.Context;

/**
 * The lock flags, kept in the same store as PrefUtils. init must run before the first read.
 */
public class LockPrefs {

    private static Context context;

    public static void init(Context context) {
        LockPrefs.context = context.getApplicationContext();
    }

    public static boolean getBoolean(String key) {
        return PrefUtils.getBoolean(context, key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(context, key, value);
    }
}
