/*
 * A started service that watches for the screen turning off and, when no phone call is active,
 * stops MainLockViewService and opens SliderLockscreenActivity as a fresh task. Each start command
 * registers the screen-off receiver once and syncs the system keyguard with the LockUtils setting:
 * it disables the keyguard when the setting is off and re-enables it otherwise. onDestroy undoes
 * both by unregistering the receiver and re-enabling the keyguard. The context field is set in
 * onCreate, and the receiver and keyguard helpers depend on it, so they only work after creation.
 */
package lynx.ios.lock.screen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import lynx.ios.lock.screen.activity.SliderLockscreenActivity;
import lynx.ios.lock.screen.utility.LockUtils;

public class LockscreenService extends Service {

    private final String tag = "LockscreenService";
    private int startId = 0;
    /**
     * Guards registerReceiver so that repeated start commands do not register the same receiver
     * twice; it becomes true right after registration.
     */
    private boolean receiverRegistered = false;
    private Context context = null;
    /**
     * Runs on the main thread for each screen-off broadcast. It stops the overlay service before
     * launching the activity, so the old overlay is gone when the activity takes over.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context != null) {
                String action = intent.getAction();

                // The filter holds only ACTION_SCREEN_OFF, so this check passes for every
                // broadcast this receiver is registered for.
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Intent lockIntent = new Intent(LockscreenService.this.context, MainLockViewService.class);
                    LockscreenService.this.stopService(lockIntent);

                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // CALL_STATE_IDLE means no call is ringing or ongoing, so during a call the
                    // lock activity is not launched over the call screen.
                    boolean callFree = manager.getCallState() == TelephonyManager.CALL_STATE_IDLE;

                    if (callFree) {
                        startLockscreenActivity();
                    }
                }
            }
        }
    };
    /**
     * The lock is created once and then reused, so reenableKeyguard acts on the same KeyguardLock
     * whose disableKeyguard call hid the system keyguard.
     */
    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    public LockscreenService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only runs through startService.
        return null;
    }

    /**
     * set state of screen broadcast receiver
     *
     * @param state - true make receiver enable
     *              - false make receiver disable
     */
    private void setScreenReceiverEnabled(boolean state) {

        // true registers the receiver, and later true calls return early because of the flag;
        // false unregisters it.
        if (state) {
            if (receiverRegistered) return;
            IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, screenOffFilter);
            receiverRegistered = true;
        } else if (screenOffReceiver != null) unregisterReceiver(screenOffReceiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        setScreenReceiverEnabled(true);

        if (intent == null) {
            Log.d(tag, "LockscreenService onStartCommand intent NOT existed");
        }

        // The keyguard is re-synced on every start, so a changed LockUtils setting takes effect
        // the next time the service is started.
        updateKeyguard();

        // START_STICKY makes the system recreate the service after killing it and call this method
        // again with a null intent, the case logged above.
        return START_STICKY;
    }

    /**
     * make state update to the keyguard manager
     */
    private void updateKeyguard() {

        initKeyguard();

        boolean keyguardState = LockUtils.getInstance(context).isKeyguardEnabled();
        if (!keyguardState) {
            setKeyguardEnabled(false);
        } else {
            setKeyguardEnabled(true);
        }
    }

    /**
     * initialize keyguard and it's lock manager
     */
    private void initKeyguard() {

        // The manager is fetched on every call, but a KeyguardLock is only created when none
        // exists yet.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager != null && keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
        }
    }

    /**
     * a. if (enabled == true) - enable keyguard mode
     * b. if (enabled == false) - disable keyguard mode
     *
     * @param enabled - Boolean value that describe keyguard state
     */
    private void setKeyguardEnabled(boolean enabled) {

        if (enabled) {
            if (keyguardLock != null) keyguardLock.reenableKeyguard();
        } else {
            if (keyguardManager != null) keyguardLock.disableKeyguard();
        }
    }

    /**
     * Removes the receiver first so no further screen-off launches happen, then re-enables the
     * keyguard so the system lock is restored when the service ends.
     */
    @Override
    public void onDestroy() {
        setScreenReceiverEnabled(false);
        setKeyguardEnabled(true);
    }

    /**
     * start lock activity
     */
    private void startLockscreenActivity() {

        Intent intent = new Intent(context, SliderLockscreenActivity.class);
        // NEW_TASK is required to start an activity from a service. CLEAR_TASK together with
        // NEW_TASK replaces any existing task of that activity, so repeated screen-offs do not
        // stack lock screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


}
